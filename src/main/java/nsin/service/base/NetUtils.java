package nsin.service.base;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import androidx.core.app.ActivityCompat;

import java.io.File;
import java.util.List;

/**
 * Server addresses and the app-wide state that screens share (area, tab), with small checks.
 */
public class NetUtils {
    /**
     * The server's address, ending with "/": the one setting that points the app at its server.
     */
    public static String BaseOnlineUrl = "http://127.0.0.1:8080/app/";
    /**
     * Copied once at class load. Changing BaseOnlineUrl later does not change these or
     * AgreementHtmlUrl.
     */
    public static String BaseNewUrl = BaseOnlineUrl;
    public static String BaseNewPhpUrl = BaseOnlineUrl;
    public static String AgreementHtmlUrl = BaseOnlineUrl + "agreement.html";

    /**
     * Set in the Application's onCreate; null before that.
     */
    public static Context context;
    //当前选择的城市和区县
    public static String CITY = "";
    public static String ARE_CITY = "";
    //当前选中的底部tab 0首页 1发布 2我的
    public static int TAB_ID = 0;

    private static final String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static boolean isStrCanUse(String str) {
        // The text "null" counts as unusable, just like null or blank text.
        return str != null && str.trim().length() > 0 && !str.equals("null");
    }

    public static boolean isListCanUse(List list) {
        return list != null && list.size() > 0;
    }

    public static String[] convertStrToArray(String str, String split) {
        if (!isStrCanUse(str)) {
            // Returns an empty array, never null. split is a regex, so "." or "|" must be escaped.
            return new String[0];
        }
        return str.split(split);
    }

    /**
     * The folder for downloaded files: the app's external files folder when isExternal and one is
     * mounted, else its internal files folder; dirName names a sub folder.
     */
    public static File getFileSaveDirOfFile(Context context, boolean isExternal, String dirName) {
        File dir = null;
        if (isExternal && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalFilesDir(dirName);
        }
        if (dir == null) {
            // Internal fallback when external storage is not wanted, not mounted, or
            // getExternalFilesDir returns null.
            dir = dirName == null ? context.getFilesDir() : new File(context.getFilesDir(), dirName);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    //下载过的安装包是否直接安装
    public static boolean isTryInstallBrowserFromCache() {
        // Always true, so a cached installer is installed directly.
        return true;
    }

    public static boolean isTryInstallYzbaoFromCache() {
        return true;
    }

    public static void verifyStoragePermissions(Activity activity) {
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // Asks for read and write together with request code 1, though only write is checked.
            ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, 1);
        }
    }
}
