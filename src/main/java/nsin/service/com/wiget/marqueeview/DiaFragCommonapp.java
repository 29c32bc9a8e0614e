/*
 * Builds a prompt dialog from a custom layout. Callers get an instance from GetFragmetDiacommon,
 * set the title, message, button labels, text style and listeners, then show it; onCreateDialog
 * inflates the layout and intview copies the stored values into the views. The one-button flag
 * goes through the fragment arguments and is read back in onCreate. A positive button whose label
 * contains the download text keeps the dialog open, shows the progress bar and notifies the
 * positive listener, after which setProcess moves the bar.
 */
package nsin.service.com.wiget.marqueeview;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.numberprogressbar.NumberProgressBar;

import nsin.service.base.NetUtils;
import nsin.service.com.R;
import nsin.service.com.uitils.LLog;

public class DiaFragCommonapp extends DialogFragment implements View.OnClickListener{
    private View view;

    /**
     * True hides the negative button; it is set from the arguments in onCreate.
     */
    private  boolean isSigDia;

    private Button btnpositive,btnnegtive;

    /**
     * Empty labels and message stay unless a setter accepts a new value before the dialog is
     * created.
     */
    private String btnpositiveTitle="";
    private String btnnegTitle="";
    private String msgContent="";
    private String diaTitleStr="提示";
    private int contentGravty= Gravity.CENTER;
    private float contentTextSize=14f;
    private TextView tv_content;
    private TextView tv_title;
    private double process=0;
    private NumberProgressBar npb;
    private LinearLayout lt_content;

    public DiaFragCommonapp() {
    }

    public void setContentTextSize(float contentTextSize) {
        this.contentTextSize = contentTextSize;
    }

    /**
     * The flag goes into the arguments so that onCreate can read it again when the framework
     * recreates the fragment.
     */
    public static DiaFragCommonapp GetFragmetDiacommon(boolean isSigDia) {
        DiaFragCommonapp fragment = new DiaFragCommonapp();
         Bundle bundle=new Bundle();
        bundle.putBoolean("isSigDia", isSigDia);
        fragment.setArguments(bundle);
        return fragment;
    }


    public void setContentGravty(int contentGravty) {
        this.contentGravty = contentGravty;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments or a missing key both give true, so a fragment made with the bare
        // constructor shows only the positive button.
        isSigDia=getArguments()==null||getArguments().getBoolean("isSigDia",true);
        LLog.v("------------------------==="+isSigDia);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LLog.v("--------------onCreateDialog--------dia----------");
        AlertDialog.Builder build=new AlertDialog.Builder(getActivity());
        // The parent is null because the AlertDialog supplies the container through setView.
        view= getActivity().getLayoutInflater().inflate(R.layout.dialog_fragcomom,null);
        intview();
        build.setView(view);
        Dialog dialog =build.create();
        // A transparent window background lets the layout's own background show without the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        return dialog;
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Values are copied into the views once, so setter calls made after the dialog is built do not
     * change what is shown, except setProcess.
     */
    private void intview() {
        btnpositive=view.findViewById(R.id.bn_pos);
        btnnegtive=view.findViewById(R.id.bn_neg);
        tv_content = view.findViewById(R.id.tv_content);
        tv_title = view.findViewById(R.id.tv_title);
        npb=view.findViewById(R.id.npb);
        lt_content = view.findViewById(R.id.lt_content);
        if (isSigDia){
            btnnegtive.setVisibility(View.GONE);
        }else {
            btnnegtive.setVisibility(View.VISIBLE);
        }

        btnpositive.setText(btnpositiveTitle);
        btnnegtive.setText(btnnegTitle);

        tv_title.setText(diaTitleStr);
        tv_content.setText(msgContent);
        tv_content.setGravity(contentGravty);
        tv_content.setTextSize(contentTextSize);

        btnpositive.setOnClickListener(this);
        btnnegtive.setOnClickListener(this);

    }

    public void setConetnMsg(String content){
        // If NetUtils.isStrCanUse rejects the text, the previous message, empty by default, is
        // kept.
        if (NetUtils.isStrCanUse(content)){
            msgContent=content;
        }
    }

    /**
     * npb is assigned only in intview, so this works only after onCreateDialog has run; the cast
     * truncates, so 42.9 shows as 42 of the maximum 100 set on download.
     */
    public void setProcess(double process){
        this.process=process;
        npb.setProgress((int) process);
    }

    public void setdiaTitleMsg(String title){
        if (NetUtils.isStrCanUse(title)){
            diaTitleStr=title;

        }
    }

    public void setBtnnegTitle(String btnnegTitle) {
        if (NetUtils.isStrCanUse(btnnegTitle)){
            this.btnnegTitle = btnnegTitle;
        }
    }

    public void setBtnpositiveTitle(String btnpositiveTitle) {
        if (NetUtils.isStrCanUse(btnpositiveTitle)){
            this.btnpositiveTitle = btnpositiveTitle;
        }
    }


    private DialogPosClickListener mdiaPoslistner;

    public void setMdiaPoslistner(DialogPosClickListener mdiaPoslistner) {
        this.mdiaPoslistner = mdiaPoslistner;
    }

    public void setMdiaNeglistner(DialogNegClickListener mdiaNeglistner) {
        this.mdiaNeglistner = mdiaNeglistner;
    }

    private DialogNegClickListener mdiaNeglistner;

    public interface  DialogPosClickListener{
        void doPositiveClick();
    }
    public interface  DialogNegClickListener{
        void doNegativeClick();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.bn_neg:
                // The dialog is dismissed before the negative listener runs.
                dismiss();

                if (mdiaNeglistner!=null){
                    mdiaNeglistner.doNegativeClick();
                }

                break;
            case R.id.bn_pos:
                // A "download" button keeps the dialog open and shows the progress bar instead
                if (btnpositive.getText().toString().contains("下载")){
                    npb.setMax(100);
                    npb.setProgress(0);
                    npb.setVisibility(View.VISIBLE);
                    btnpositive.setVisibility(View.GONE);
                    btnnegtive.setVisibility(View.GONE);
                    // This is the only place the positive listener is called.
                    if (mdiaPoslistner!=null){
                        mdiaPoslistner.doPositiveClick();
                    }

                    return;
                }
                // A positive label without the download text only dismisses the dialog and does
                // not call mdiaPoslistner.
                dismiss();

                break;
        }
    }




}
