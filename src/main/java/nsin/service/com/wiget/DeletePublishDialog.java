/*
 * Shows a two-button confirmation dialog. Its title, message and button labels are set through
 * chained setters before it is shown. onCreateView then copies them into the inflated views. Each
 * button reports to the registered OnClickListener and then dismisses the dialog.
 */
package nsin.service.com.wiget;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BaseDialog;

import nsin.service.com.R;

public class DeletePublishDialog extends BaseDialog {

    /**
     * Read only in onCreateView, so values set after the view is built do not reach the screen; an
     * unset value shows as empty text.
     */
    private String label, content, cancel, confirm;

    private OnClickListener onClickListener;

    private Activity _mactivity;
    private TextView tvLabel, tvContent, tvCancel, tvConfirm;

    public DeletePublishDialog(Activity context) {
        super(context);
        this._mactivity = context;
    }

    public DeletePublishDialog setLabel(String label) {
        this.label = label;
        return this;
    }

    public DeletePublishDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public DeletePublishDialog setCancel(String cancel) {
        this.cancel = cancel;
        return this;
    }

    public DeletePublishDialog setConfirm(String confirm) {
        this.confirm = confirm;
        return this;
    }

    /**
     * Both buttons call this listener without a null check, so it must be set before the dialog
     * can be tapped.
     */
    public DeletePublishDialog setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }

    public interface OnClickListener {
        void onCancel();

        void onConfirm();
    }

    @Override
    public View onCreateView() {
        // Takes 77% of the screen width and ignores taps outside, so the user must pick one of the
        // two buttons to close it.
        widthScale(0.77f);
        setCanceledOnTouchOutside(false);
        View inflate = View.inflate(_mactivity, R.layout.dialog_delete_publish, null);
        tvLabel = inflate.findViewById(R.id.tvLabel);
        tvContent = inflate.findViewById(R.id.tvContent);
        tvCancel = inflate.findViewById(R.id.tvCancel);
        tvConfirm = inflate.findViewById(R.id.tvConfirm);
        tvLabel.setText(label);
        tvContent.setText(content);
        tvCancel.setText(cancel);
        tvConfirm.setText(confirm);

        inflate.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismiss, so the listener acts while the dialog is still
                // showing.
                onClickListener.onCancel();
                dismiss();
            }
        });
        inflate.findViewById(R.id.tvConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListener.onConfirm();
                dismiss();
            }
        });

        return inflate;
    }

    @Override
    public void setUiBeforShow() {

    }
}
