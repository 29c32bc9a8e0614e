/*
 * Every read and write goes to the private file named by NAME, opened again on each call through
 * getSp. Writes use apply(), so they change the in-memory copy at once and reach disk
 * asynchronously. Missing keys read as 0 for int and long and as false for boolean.
 */
package nsin.service.com.uitils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's saved settings and cached user data, all in one preferences file. A missing string reads
 * as null.
 */
public class SharePreferenceUtil {
    /**
     * Renaming this makes earlier saved values unreadable, since they stay in the file of the old
     * name.
     */
    public static final String NAME = "nsin_service";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getSharedStringData(Context context, String key) {
        return getSp(context).getString(key, null);
    }

    public static void setSharedStringData(Context context, String key, String value) {
        // apply() reports no failure; a read right after it already sees the new value.
        getSp(context).edit().putString(key, value).apply();
    }

    public static int getSharedIntData(Context context, String key) {
        return getSp(context).getInt(key, 0);
    }

    public static void setSharedIntData(Context context, String key, int value) {
        getSp(context).edit().putInt(key, value).apply();
    }

    public static boolean getSharedBooleanData(Context context, String key) {
        return getSp(context).getBoolean(key, false);
    }

    public static long getSharedlongData(Context context, String key) {
        return getSp(context).getLong(key, 0);
    }

    public static void setSharedlongData(Context context, String key, long value) {
        getSp(context).edit().putLong(key, value).apply();
    }
}
