/*
 * Shows an alert with a title, a message, a positive button and an optional negative button. The
 * factory stores the single-button flag in the arguments, and onCreate reads it back.
 * onCreateDialog then inflates the layout and applies the title, text, gravity, size and labels
 * held in fields. So those setters must be called before the dialog is created; later calls change
 * the fields but not the views. Each button dismisses the fragment and then notifies its listener
 * if one is set.
 */
package nsin.service.com.wiget;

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

public class DiaFragCommon extends DialogFragment implements View.OnClickListener {

    /**
     * True hides the negative button, giving a single-button dialog; the value comes from the
     * arguments in onCreate.
     */
    private boolean isSigDia;
    private Button btnpositive;
    private Button btnnegtive;
    private TextView tv_content;
    private TextView tv_title;
    private LinearLayout lt_content;
    private NumberProgressBar npb;// 进度条
    private String btnpositiveTitle = "";
    private String btnnegTitle = "";
    private String msgContent = "";
    /**
     * This default title stays when setdiaTitleMsg is given a string that NetUtils.isStrCanUse
     * rejects.
     */
    private String diaTitleStr = "提示";
    private int contentGravty = Gravity.CENTER;
    private float contentTextSize = 14;
    private View view;

    private DialogPosClickListener mdiaPoslistner;
    private DialogNegClickListener mdiaNeglistner;

    public void setMdiaPoslistner(DialogPosClickListener mdiaPoslistner) {
        this.mdiaPoslistner = mdiaPoslistner;
    }

    public void setContentTextSize(float contentTextSize) {
        this.contentTextSize = contentTextSize;
    }

    public void setMdiaNeglistner(DialogNegClickListener mdiaNeglistner) {
        this.mdiaNeglistner = mdiaNeglistner;
    }

    public void setContentGravty(int contentGravty) {
        this.contentGravty = contentGravty;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to true when the key is missing, but the arguments Bundle itself must exist,
        // which only GetFragmetDiacommon guarantees.
        isSigDia = getArguments().getBoolean("isSigDia", true);
        LLog.v("------------------------===" + isSigDia);
    }


    /**
     * The flag goes into the arguments Bundle so that it survives the system recreating the
     * fragment; the texts, gravity, size and listeners live only in fields.
     */
    public static DiaFragCommon GetFragmetDiacommon(boolean isSigDia) {
        DiaFragCommon dialog = new DiaFragCommon();
        Bundle mbundle = new Bundle();
        mbundle.putBoolean("isSigDia", isSigDia);
        dialog.setArguments(mbundle);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LLog.v("--------------onCreateDialog--------dia----------");
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        view = getActivity().getLayoutInflater().inflate(R.layout.dialog_fragcomom, null);
        intview();
        builder.setView(view);
        Dialog dialog = builder.create();
        // Clears the default window background so that only the inflated view's own drawing shows.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void intview() {
        btnpositive = view.findViewById(R.id.bn_pos);
        btnnegtive = view.findViewById(R.id.bn_neg);
        tv_content = view.findViewById(R.id.tv_content);
        tv_title = view.findViewById(R.id.tv_title);
        npb = view.findViewById(R.id.npb);
        lt_content = view.findViewById(R.id.lt_content);
        // The negative button is still given its text and listener when hidden, so only its
        // visibility differs between the two modes.
        if (isSigDia) {
            btnnegtive.setVisibility(View.GONE);
        } else {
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

    /**
     * A string that NetUtils.isStrCanUse rejects is ignored and the previous value is kept, for
     * example the empty default content.
     */
    public void setConetnMsg(String msgContent){// 设置中间文本信息
        if (NetUtils.isStrCanUse(msgContent))
            this.msgContent = msgContent;
    }

    public void setdiaTitleMsg(String diaTitleStr){// 设置标题栏
        if (NetUtils.isStrCanUse(diaTitleStr))
            this.diaTitleStr = diaTitleStr;

    }

    public void setBtnnegTitle(String btnnegTitle) {
        if (NetUtils.isStrCanUse(btnnegTitle))
            this.btnnegTitle = btnnegTitle;
    }

    public void setBtnpositiveTitle(String btnpositiveTitle) {
        if (NetUtils.isStrCanUse(btnpositiveTitle))
            this.btnpositiveTitle = btnpositiveTitle;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bn_pos:

                // Both buttons dismiss before calling back, so a listener that opens another
                // dialog does so after this one has begun closing.
                dismiss();
                if (mdiaPoslistner != null) {
                    mdiaPoslistner.doPositiveClick();
                }
                break;
            case R.id.bn_neg:

                dismiss();
                if (mdiaNeglistner != null) {
                    mdiaNeglistner.doNegativeClick();
                }
                break;
        }
    }

    public interface DialogPosClickListener {
        void doPositiveClick();
    }

    public interface DialogNegClickListener {
        void doNegativeClick();
    }

}
