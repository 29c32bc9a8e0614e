/*
 * Shows a short toast with the application context and skips null or empty messages, so callers
 * can pass server text unchecked.
 */
package nsin.service.com.ui.selectbrand.utils;

import android.widget.Toast;

import nsin.service.base.SampleApplicationLike;

public class ToastUtils {

    public static void show(String msg) {
        if (msg != null && msg.length() > 0) {
            Toast.makeText(SampleApplicationLike.getContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }
}
