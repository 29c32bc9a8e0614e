package nsin.service.com.uitils;

import android.content.Context;

/**
 * The same saved data as SharePreferenceUtil (one file), under the name the publish screens use.
 */
public class SharedDataUtil {

    /**
     * Pure delegation: a key written through either class reads back through the other.
     */
    public static String getSharedStringData(Context context, String key) {
        return SharePreferenceUtil.getSharedStringData(context, key);
    }

    public static void setSharedStringData(Context context, String key, String value) {
        SharePreferenceUtil.setSharedStringData(context, key, value);
    }

    public static void setSharedIntData(Context context, String key, int value) {
        SharePreferenceUtil.setSharedIntData(context, key, value);
    }
}
