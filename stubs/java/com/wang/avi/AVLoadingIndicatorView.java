// Replacement for the AVLoadingIndicatorView library, written from its caller (LoadingDialog): an
// indeterminate loading indicator. It hands on to Android's own ProgressBar spinner, which it shows
// whatever indicator name it is given.
package com.wang.avi;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class AVLoadingIndicatorView extends ProgressBar {

    public AVLoadingIndicatorView(Context context) {
        this(context, null);
    }

    /**
     * The library's own XML attributes, such as indicatorName, have no effect; only ProgressBar's
     * apply.
     */
    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }

    /** The name of the library's indicator style; this replacement has the one spinner. */
    public void setIndicator(String indicatorName) {
    }
}
