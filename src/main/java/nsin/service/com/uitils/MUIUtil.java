/*
 * Converts dp to pixels by density; the +0.5 makes the cast round, so 10dp at density 1.5 gives
 * 15.
 */
package nsin.service.com.uitils;

import android.content.Context;

public class MUIUtil {

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
