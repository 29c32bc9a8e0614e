/*
 * Builds a confirm/cancel dialog from the add_dialog layout with a caller-given title. Tapping
 * lt_reg_getcode calls the OnSumbMitClick listener, which is read at click time, so it may be set
 * before or after show. Tapping cancel_action only closes the dialog.
 */
package nsin.service.com.wiget;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BaseDialog;

import nsin.service.com.R;
import nsin.service.com.uitils.LLog;

public class TipLinkDialog extends BaseDialog {


    private Activity _mactivity;
    private String title;
    private OnSumbMitClick mitClick;
    public OnSumbMitClick getMitClick() {
        return mitClick;
    }

    public void setMitClick(OnSumbMitClick mitClick) {
        this.mitClick = mitClick;
    }


    public TipLinkDialog(Activity context,String title) {
        super(context);
        this._mactivity = context;
        this.title=title;
    }

    TextView titleTv;
    TextView lt_reg_getcode;
    TextView cancel_action;

    @Override
    public View onCreateView() {
        // Sets the dialog to 0.85 of the screen width; a tap outside the dialog also closes it.
        widthScale(0.85f);
        this.setCanceledOnTouchOutside(true);
        View inflate = View.inflate(_mactivity, R.layout.add_dialog, null);
        titleTv = inflate.findViewById(R.id.titel);
        lt_reg_getcode = inflate.findViewById(R.id.lt_reg_getcode);
        // The string concatenation turns a null title into the word null.
        titleTv.setText(""+title);
        cancel_action = inflate.findViewById(R.id.cancel_action);
        //设置点击事件监听
        lt_reg_getcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the tap does nothing. With one set, the dialog stays open,
                // so the listener must close it if that is wanted.
                if(mitClick!=null){
                    LLog.v("SDFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFGGGGGGGGGGGGGGGGGGG");

                    mitClick.sumbMitClick() ;
                }

            }
        });

        cancel_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the dialog without telling the listener, so the caller cannot tell cancel
                // from a tap outside.
                dismiss();
            }
        });
        return inflate;
    }

    @Override
    public void setUiBeforShow() {

    }



    public interface OnSumbMitClick{
        void sumbMitClick();
    }
}
