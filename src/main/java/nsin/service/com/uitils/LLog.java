/*
 * Writes verbose log lines under one tag; a null message logs as "null".
 */
package nsin.service.com.uitils;

import android.util.Log;

public class LLog {
    private static final String TAG = "nsin";

    public static void v(String msg) {
        Log.v(TAG, String.valueOf(msg));
    }
}
