/*
 * Shows the dialog_publish_type layout in a FlycoDialog dialog with widthScale 0.85 that closes on
 * outside touches. It adds no listeners or data, so the layout alone decides what appears.
 */
package nsin.service.com.wiget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.flyco.dialog.widget.base.BaseDialog;

import nsin.service.com.R;

public class PublishTypeDialog extends BaseDialog {

    private LayoutInflater mInfalter;
    private Activity _mactivity;


    public PublishTypeDialog(Activity context) {
        super(context);
        this._mactivity = context;
        this.mInfalter = LayoutInflater.from(context);

    }


    @Override
    public View onCreateView() {
        widthScale(0.85f);
        setCanceledOnTouchOutside(true);
        View warnDialog = View.inflate(_mactivity, R.layout.dialog_publish_type, null);

        return warnDialog;
    }

    @Override
    public void setUiBeforShow() {

    }


}
