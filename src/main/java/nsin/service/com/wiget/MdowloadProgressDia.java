/*
 * A horizontal download progress dialog with a fixed Chinese "downloading, please wait" title and
 * a "取消" (cancel) button that forwards to an optional OnProgressCancel listener. Touches outside
 * the dialog do not close it.
 */
package nsin.service.com.wiget;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

public class MdowloadProgressDia extends ProgressDialog {
    /**
     * The constructors copy this into the dialog title, so setMtitle only changes the stored
     * string, not the title on screen.
     */
    private String mtitle = "下载中请等待";
    private OnProgressCancel mprogressCancel = null;

    public MdowloadProgressDia(Context context) {
        super(context);
        setTitle(mtitle);
        setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        setCanceledOnTouchOutside(false);
        // ProgressDialog fills in progress and max, giving text such as "120 kb/560 kb"; the
        // values are shown as they are set, with no conversion to kilobytes.
        setProgressNumberFormat("%1d kb/%2d kb");
        setButton2("取消", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // With no listener set, pressing the button triggers no callback here.
                if (mprogressCancel != null) {
                    mprogressCancel.onProgressCancel();
                }
            }
        });
    }

    /**
     * Same setup as the one-argument constructor, with an explicit theme.
     */
    public MdowloadProgressDia(Context context, int theme) {
        super(context, theme);
        setTitle(mtitle);
        setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        setCanceledOnTouchOutside(false);
        setProgressNumberFormat("%1d kb/%2d kb");
        setButton2("取消", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mprogressCancel != null) {
                    mprogressCancel.onProgressCancel();
                }
            }
        });
    }

    public OnProgressCancel getMprogressCancel() {
        return mprogressCancel;
    }

    public void setMprogressCancel(OnProgressCancel mprogressCancel) {
        this.mprogressCancel = mprogressCancel;
    }

    public interface OnProgressCancel {
        public void onProgressCancel();
    }

    public String getMtitle() {
        return mtitle;
    }

    public void setMtitle(String mtitle) {
        this.mtitle = mtitle;
    }
}
