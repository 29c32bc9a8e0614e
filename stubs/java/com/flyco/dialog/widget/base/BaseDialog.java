// Replacement for the FlycoDialog library, written from its callers (the dialogs in
// nsin.service.com.wiget): a Dialog without a title whose content is the view that the subclass
// returns from onCreateView(); its width is widthScale() of the screen width, and setUiBeforShow()
// runs each time just before it shows.
package com.flyco.dialog.widget.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public abstract class BaseDialog<T extends BaseDialog<T>> extends Dialog {

    protected Context mContext;
    private float widthScale = 1f;

    public BaseDialog(Context context) {
        this(context, false);
    }

    /** isInEdit: the dialog holds text input, so its window is resized above the soft keyboard. */
    public BaseDialog(Context context, boolean isInEdit) {
        super(context);
        this.mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (isInEdit) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    public abstract View onCreateView();

    public abstract void setUiBeforShow();

    /** Width of the dialog as a fraction of the screen width. */
    @SuppressWarnings("unchecked")
    public T widthScale(float widthScale) {
        this.widthScale = widthScale;
        return (T) this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(onCreateView());
    }

    @Override
    protected void onStart() {
        super.onStart();
        int width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * widthScale);
        getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        setUiBeforShow();
    }
}
