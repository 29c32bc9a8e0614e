/*
 * Shows the same profile-edit layouts as a flyco BaseDialog scaled to 77% of the screen width,
 * taking the type and preset text in the constructor. Save posts an EditInfoEvent with the type
 * and the text as typed, with no checks, then dismisses; close and cancel only dismiss.
 */
package nsin.service.com.wiget;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BaseDialog;

import nsin.service.com.R;
import nsin.service.com.event.EditInfoEvent;

import org.greenrobot.eventbus.EventBus;

public class EditMyInfoDialog extends BaseDialog {
    private Activity _mactivity;
    private EditText editText;
    private int type;
    private String old;

    /**
     * The activity is kept for inflating the view in onCreateView.
     */
    public EditMyInfoDialog(Activity context, int type, String old) {
        super(context);
        this._mactivity = context;
        this.type = type;
        this.old = old;
    }


    /**
     * Both setters change only what the next onCreateView builds.
     */
    public void setType(int type) {
        this.type = type;
    }
    public void setOld(String old){
        this.old=old;
    }

    @Override
    public View onCreateView() {
        widthScale(0.77f);
        // Touches outside the dialog do not close it.
        setCanceledOnTouchOutside(false);
        View view = View.inflate(_mactivity, getLayoutId(), null);
        view.findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.tvSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new EditInfoEvent(type, editText.getText().toString()));
                dismiss();
            }
        });
        // Types 0 and 2 reuse one layout, so their label and prompt are set here; type 1 keeps
        // what its own layout defines.
        if (type == 2) {
            ((TextView) view.findViewById(R.id.tvLabel)).setText("手机号");
            view.findViewById(R.id.tvPrompt).setVisibility(View.GONE);
        } else if (type == 0) {
            ((TextView) view.findViewById(R.id.tvLabel)).setText("姓名");
            view.findViewById(R.id.tvPrompt).setVisibility(View.VISIBLE);
        }
        // editText is looked up before any click can arrive, so the save listener always finds it.
        editText=view.findViewById(R.id.editText);
        editText.setText(old);
        return view;
    }

    /**
     * Types 0 and 2 share a layout, 1 has its own, other values keep the default.
     */
    private int getLayoutId() {
        int id = R.layout.dialog_mine_info_edit;
        switch (type) {
            case 0:
                id = R.layout.dialog_mine_info_edit;
                break;
            case 1:
                id = R.layout.dialog_mine_info_edit_introduce;
                break;
            case 2:
                id = R.layout.dialog_mine_info_edit;
                break;
        }
        return id;
    }

    @Override
    public void setUiBeforShow() {

    }
}
