/*
 * Gives one shared Gson through a lazily created singleton, plus static helpers for times,
 * distances and counts. The time helpers accept either a digit string (seconds or milliseconds) or
 * "yyyy-MM-dd HH:mm:ss" text through toDate, and return the input unchanged when it can't be
 * parsed. distance reads the position that getLatlon saves under the same Latitude and Longitude
 * keys. getLatlon saves on its own thread, so distance gives "0" until that save has happened.
 */
package nsin.service.com.uitils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.google.gson.Gson;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Shared helpers: the Gson instance, times, distances and number texts.
 */
public class Tools {
    private static Tools instance;
    private Gson gson = new Gson();

    /**
     * synchronized so concurrent first calls create only one instance.
     */
    public static synchronized Tools getInstance() {
        if (instance == null) {
            instance = new Tools();
        }
        return instance;
    }

    public Gson getGson() {
        return gson;
    }

    public String toJson(Object object) {
        return gson.toJson(object);
    }

    //当前时间 yyyy-MM-dd HH:mm:ss
    public static String getDateTime() {
        // A new formatter on each call, because a SimpleDateFormat is not thread-safe to share.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    /**
     * Distance in km, with two decimals, from the saved position (prefs Latitude/Longitude) to the
     * given one; "0" when either is unknown.
     */
    public static String distance(String latitude, String longitude, Context context) {
        try {
            // A missing saved value makes parseDouble(null) throw, and the catch turns that into
            // "0"; the same happens to unparseable input.
            double lat1 = Double.parseDouble(SharePreferenceUtil.getSharedStringData(context, "Latitude"));
            double lng1 = Double.parseDouble(SharePreferenceUtil.getSharedStringData(context, "Longitude"));
            double lat2 = Double.parseDouble(latitude);
            double lng2 = Double.parseDouble(longitude);
            double radLat1 = Math.toRadians(lat1);
            double radLat2 = Math.toRadians(lat2);
            double a = Math.sin((radLat2 - radLat1) / 2);
            double b = Math.sin(Math.toRadians(lng2 - lng1) / 2);
            // Haversine formula on a sphere of radius 6378.137 km; for example, two points 1
            // degree of latitude apart on one meridian give 6378.137·π/180 ≈ 111.32 km.
            double km = 2 * 6378.137 * Math.asin(Math.sqrt(a * a + Math.cos(radLat1) * Math.cos(radLat2) * b * b));
            // Locale.CHINA keeps "." as the decimal separator whatever the device locale.
            return String.format(Locale.CHINA, "%.2f", km);
        } catch (Exception e) {
            return "0";
        }
    }

    /**
     * Looks the area up by name and saves its position as the current one (prefs Latitude/Longitude).
     */
    public static void getLatlon(final String area, final Context context) {
        // Geocoder.getFromLocationName blocks, so it runs on a new thread; the caller returns at
        // once and is not told when the position is saved.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<Address> list = new Geocoder(context, Locale.CHINA).getFromLocationName(area, 1);
                    // Only the first match is used; no match, or a failure, leaves the saved
                    // position unchanged.
                    if (list != null && list.size() > 0) {
                        // Saved as strings, the form that distance parses back.
                        SharePreferenceUtil.setSharedStringData(context, "Latitude", "" + list.get(0).getLatitude());
                        SharePreferenceUtil.setSharedStringData(context, "Longitude", "" + list.get(0).getLongitude());
                    }
                } catch (Exception e) {
                    LLog.v("地址解析失败：" + e);
                }
            }
        }).start();
    }

    //数字转文字，过万用“万”
    public static String intChange2Str(String number) {
        try {
            // For example, "15000" gives 1.5 → "1.50" → "1.5万", and "5000" gives "5000.00" →
            // "5000".
            double value = Double.parseDouble(number);
            if (value >= 10000) {
                String str = String.format(Locale.CHINA, "%.2f", value / 10000);
                return trimZero(str) + "万";
            }
            return trimZero(String.format(Locale.CHINA, "%.2f", value));
        } catch (Exception e) {
            // Unparseable text is shown as given, and null becomes "".
            return number == null ? "" : number;
        }
    }

    private static String trimZero(String str) {
        // Only strings with a point are trimmed, so "5000" keeps its zeros; "1.50" becomes "1.5"
        // and "2.00" becomes "2." and then "2".
        if (str.contains(".")) {
            str = str.replaceAll("0+$", "").replaceAll("\\.$", "");
        }
        return str;
    }

    private static Date toDate(String time) throws Exception {
        // All-digit text is an epoch time: up to 10 digits is read as seconds and multiplied by
        // 1000, while a 13-digit value is already milliseconds.
        if (time.matches("\\d+")) {
            long value = Long.parseLong(time);
            return new Date(time.length() > 10 ? value : value * 1000);
        }
        // Any other text must match this pattern, or parse throws and the callers fall back to the
        // raw input.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time);
    }

    //日期 yyyy-MM-dd
    public static String toLocalDate(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(toDate(time));
        } catch (Exception e) {
            return time;
        }
    }

    //多久之前
    public static String toTimeAgo(String time) {
        try {
            // Counts whole minutes, truncated; a time in the future gives a negative count and
            // falls into the first branch.
            long minutes = (System.currentTimeMillis() - toDate(time).getTime()) / 60000;
            if (minutes < 1) {
                return "刚刚";
            } else if (minutes < 60) {
                return minutes + "分钟前";
            } else if (minutes < 24 * 60) {
                // For example, 150 minutes gives 2 hours; 3000 minutes is past a day and gives
                // 3000/1440 = 2 days.
                return minutes / 60 + "小时前";
            }
            return minutes / (24 * 60) + "天前";
        } catch (Exception e) {
            return time;
        }
    }

    public static String toURLEncoded(String str) {
        try {
            // Form encoding turns spaces into '+' and non-ASCII characters into %XX bytes of their
            // UTF-8 form.
            return URLEncoder.encode(str, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    //是否是 data:image/...;base64, 的图片
    public static boolean isBase64Img(String str) {
        // Needs both the data:image/ prefix and the ;base64, marker; the data after the marker is
        // not checked.
        return str != null && str.startsWith("data:image/") && str.contains(";base64,");
    }
}
