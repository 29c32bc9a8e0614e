package nsin.service.com.uitils;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Comparator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class UrlUtil {

    /**
     * 将参数通过排序后拼接在一起
     */
    public static void buildUrl(Context context, String mt_id, String salt, String mtIdUser, Uri.Builder builder) {
        Map<String, String> sortParame = new TreeMap<>(new Comparator<String>() {
            @Override
            public int compare(String s1, String s2) {
                return s1.compareTo(s2);
            }
        });

        builder.appendQueryParameter("MtId", mt_id);
        sortParame.put("MtId", mt_id);
        if (!TextUtils.isEmpty(mtIdUser)) {
            builder.appendQueryParameter("MtIDUser", mtIdUser);
            sortParame.put("MtIDUser", mtIdUser);
        }
        String imei = DeviceUtil.getIMEI(context);
        if (!TextUtils.isEmpty(imei)) {
            builder.appendQueryParameter("IMEI", imei);
            sortParame.put("IMEI", imei);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            String mOAID = DeviceUtil.getIdfa(context);
            builder.appendQueryParameter("OAID", mOAID);
            sortParame.put("OAID", mOAID);
        }


        String imsi = DeviceUtil.getIMSI(context);
        if (!TextUtils.isEmpty(imsi)) {
            builder.appendQueryParameter("IMSI", imsi);
            sortParame.put("IMSI", imsi);
        }

        String androidID = DeviceUtil.getAndroidID(context);
        if (!TextUtils.isEmpty(androidID)) {
            builder.appendQueryParameter("AndroidId", androidID);
            sortParame.put("AndroidId", androidID);
        }

        int[] ints = DeviceUtil.getScreenWH(context);
        builder.appendQueryParameter("ScreenResolution", ints[0] + "x" + ints[1]);
        sortParame.put("ScreenResolution", ints[0] + "x" + ints[1]);

        String inchCentimetre = DeviceUtil.getScreenSize(context);
        if (!TextUtils.isEmpty(inchCentimetre)) {
            builder.appendQueryParameter("ScreenSize", inchCentimetre);
            sortParame.put("ScreenSize", inchCentimetre);
        }

        String serialNumber = DeviceUtil.getSerialNumber();
        if (!TextUtils.isEmpty(serialNumber)) {
            builder.appendQueryParameter("SerialNumber", serialNumber);
            sortParame.put("SerialNumber", serialNumber);
        }

        String phoneModel = DeviceUtil.getPhoneModel();
        if (!TextUtils.isEmpty(phoneModel)) {
            builder.appendQueryParameter("MobileModel", phoneModel);
            sortParame.put("MobileModel", phoneModel);
        }

        String systemVersion = DeviceUtil.getSystemVersion();
        if (!TextUtils.isEmpty(systemVersion)) {
            builder.appendQueryParameter("SysVer", systemVersion);
            sortParame.put("SysVer", systemVersion);
        }

        StringBuilder sb = new StringBuilder();
        Set<Map.Entry<String, String>> entries = sortParame.entrySet();
        for (Map.Entry<String, String> entry : entries) {
            String value = entry.getValue();
            sb.append(value).append("#");
        }
        String s1 = Base64.encodeToString(sb.append(salt).toString().getBytes(), Base64.NO_WRAP).trim();

        builder.appendQueryParameter("sign", encryptMD5(s1));
    }

    /**
     * Lowercase hex MD5 of the UTF-8 bytes of the text, or null if hashing fails.
     */
    private static String encryptMD5(String text) {
        byte[] digest1;
        try {
            byte[] bytes = text.getBytes("UTF-8");
            digest1 = MessageDigest.getInstance("MD5").digest(bytes);
        } catch (UnsupportedEncodingException | NoSuchAlgorithmException e) {
            e.printStackTrace();
            digest1 = null;
        }
        if (digest1 == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder(digest1.length * 2);
        for (byte b : digest1) {
            int i = b & 0xff;
            if (i < 0x10) {
                builder.append("0");
            }
            builder.append(Integer.toHexString(i));
        }
        return builder.toString();
    }
}
