/*
 * Static helpers that read from the system on each call and keep no state. The telephony and
 * serial reads sit in try/catch; the Android ID, screen and Build getters call the platform
 * directly.
 */
package nsin.service.com.uitils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.Locale;

/**
 * Device facts for request signing; what the system doesn't give (no permission) is "".
 */
public class DeviceUtil {

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A missing phone permission or a null service lands in the catch.
            return String.valueOf(tm.getDeviceId());
        } catch (Exception e) {
            return "";
        }
    }

    //广告标识，没有接入时为空
    public static String getIdfa(Context context) {
        return "";
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMSI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return String.valueOf(tm.getSubscriberId());
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static int[] getScreenWH(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Width is at index 0 and height at index 1, both in pixels.
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    //屏幕尺寸（英寸）
    public static String getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Pixels divided by dpi give inches per side. For example, 1080 px at 400 dpi is 2.7 and
        // 2340 px is 5.85, so the diagonal √(2.7² + 5.85²) formats as "6.4".
        double x = dm.widthPixels / (double) dm.xdpi;
        double y = dm.heightPixels / (double) dm.ydpi;
        // Locale.US keeps the decimal point a dot whatever the device language.
        return String.format(Locale.US, "%.1f", Math.sqrt(x * x + y * y));
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getSerialNumber() {
        try {
            // Throws SecurityException without the phone-state permission, which the catch turns
            // into "".
            return Build.getSerial();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
