/*
 * Builds a signed query string from an identifier, an optional user identifier and device
 * attributes read through DeviceUtil. Each value that is sent is appended to the caller's
 * Uri.Builder and also recorded in a key-sorted map. The sorted values plus a salt are then
 * Base64-encoded and MD5-hashed into a final "sign" parameter. The builder is changed in place, so
 * parameters it already holds come first but are not part of the signature.
 */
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
        // Keys sort by String.compareTo, which is case-sensitive, so "MtIDUser" sorts before
        // "MtId" because 'D' (68) is less than 'd' (100). The signature depends on this order, not
        // on the order parameters are appended.
        Map<String, String> sortedParams = new TreeMap<>(new Comparator<String>() {
            @Override
            public int compare(String s1, String s2) {
                return s1.compareTo(s2);
            }
        });

        // Every query parameter below is also put in the map under the same key and value, keeping
        // the URL and the signed data in step.
        builder.appendQueryParameter("MtId", mt_id);
        sortedParams.put("MtId", mt_id);
        if (!TextUtils.isEmpty(mtIdUser)) {
            builder.appendQueryParameter("MtIDUser", mtIdUser);
            sortedParams.put("MtIDUser", mtIdUser);
        }
        String imei = DeviceUtil.getIMEI(context);
        if (!TextUtils.isEmpty(imei)) {
            builder.appendQueryParameter("IMEI", imei);
            sortedParams.put("IMEI", imei);
        }

        // OAID is read only on API 29 (Q) and above, and unlike the neighbouring fields it is
        // added without an emptiness check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            String oaid = DeviceUtil.getIdfa(context);
            builder.appendQueryParameter("OAID", oaid);
            sortedParams.put("OAID", oaid);
        }


        String imsi = DeviceUtil.getIMSI(context);
        if (!TextUtils.isEmpty(imsi)) {
            builder.appendQueryParameter("IMSI", imsi);
            sortedParams.put("IMSI", imsi);
        }

        String androidID = DeviceUtil.getAndroidID(context);
        if (!TextUtils.isEmpty(androidID)) {
            builder.appendQueryParameter("AndroidId", androidID);
            sortedParams.put("AndroidId", androidID);
        }

        int[] screenWH = DeviceUtil.getScreenWH(context);
        // The first two array entries are joined as "AxB" text, so 1080 and 2400 give "1080x2400".
        // This field is added without any check.
        builder.appendQueryParameter("ScreenResolution", screenWH[0] + "x" + screenWH[1]);
        sortedParams.put("ScreenResolution", screenWH[0] + "x" + screenWH[1]);

        String screenSize = DeviceUtil.getScreenSize(context);
        if (!TextUtils.isEmpty(screenSize)) {
            builder.appendQueryParameter("ScreenSize", screenSize);
            sortedParams.put("ScreenSize", screenSize);
        }

        String serialNumber = DeviceUtil.getSerialNumber();
        if (!TextUtils.isEmpty(serialNumber)) {
            builder.appendQueryParameter("SerialNumber", serialNumber);
            sortedParams.put("SerialNumber", serialNumber);
        }

        String phoneModel = DeviceUtil.getPhoneModel();
        if (!TextUtils.isEmpty(phoneModel)) {
            builder.appendQueryParameter("MobileModel", phoneModel);
            sortedParams.put("MobileModel", phoneModel);
        }

        String systemVersion = DeviceUtil.getSystemVersion();
        if (!TextUtils.isEmpty(systemVersion)) {
            builder.appendQueryParameter("SysVer", systemVersion);
            sortedParams.put("SysVer", systemVersion);
        }

        // Values are joined in sorted-key order, each followed by '#', and the salt is appended
        // last, so values "a" and "b" with salt "s" give "a#b#s". The keys themselves are not
        // included.
        StringBuilder sb = new StringBuilder();
        Set<Map.Entry<String, String>> entries = sortedParams.entrySet();
        for (Map.Entry<String, String> entry : entries) {
            String value = entry.getValue();
            sb.append(value).append("#");
        }
        // getBytes() here uses the platform default charset, and NO_WRAP keeps the Base64 text
        // free of line breaks.
        String signSource = Base64.encodeToString(sb.append(salt).toString().getBytes(), Base64.NO_WRAP).trim();

        // If hashing fails, encryptMD5 returns null and that value is what gets appended.
        builder.appendQueryParameter("sign", encryptMD5(signSource));
    }

    /**
     * Lowercase hex MD5 of the UTF-8 bytes of the text, or null if hashing fails.
     */
    private static String encryptMD5(String text) {
        byte[] digest;
        try {
            byte[] bytes = text.getBytes("UTF-8");
            digest = MessageDigest.getInstance("MD5").digest(bytes);
        } catch (UnsupportedEncodingException | NoSuchAlgorithmException e) {
            e.printStackTrace();
            digest = null;
        }
        if (digest == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder(digest.length * 2);
        for (byte b : digest) {
            // Masking with 0xff turns signed bytes into the range 0–255, so negative bytes do not
            // produce sign-extended hex. Values below 16 get a leading zero, so 0x0a becomes "0a"
            // and every byte yields exactly two characters.
            int i = b & 0xff;
            if (i < 0x10) {
                builder.append("0");
            }
            builder.append(Integer.toHexString(i));
        }
        return builder.toString();
    }
}
