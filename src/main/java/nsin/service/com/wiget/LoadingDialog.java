/*
 * A loading dialog on BaseDialog that inflates dialog_loading and shows an AVLoadingIndicatorView
 * set to the indicator name given at construction.
 */
package nsin.service.com.wiget;

import android.content.Context;
import android.view.View;

import com.flyco.dialog.widget.base.BaseDialog;
import com.wang.avi.AVLoadingIndicatorView;

import nsin.service.com.R;

/*
 * 加载中的dialog
 * 用户无法点击其他区域取消
 * */
public class LoadingDialog extends BaseDialog<LoadingDialog> {
    private String indicator;
    private AVLoadingIndicatorView avi;

    public LoadingDialog(Context context, String indicator) {
        super(context);
        this.indicator = indicator;
    }

    @Override
    public View onCreateView() {
        View layout = View.inflate(mContext, R.layout.dialog_loading, null);
        // Touches outside the dialog do not dismiss it, so it stays up until code dismisses it.
        setCanceledOnTouchOutside(false);
        avi = layout.findViewById(R.id.avi);
        avi.setIndicator(indicator);
        return layout;
    }

    @Override
    public void setUiBeforShow() {

    }
}
