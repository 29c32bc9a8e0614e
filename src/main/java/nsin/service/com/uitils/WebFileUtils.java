/*
 * Resolves a Uri to a local path in up to three steps. A file Uri gives its own path. A content
 * Uri is asked for its MediaStore DATA column, and that path is used if the file can be read.
 * Otherwise the content is copied into a new cache file and that file's path is returned, or null
 * if the copy fails.
 */
package nsin.service.com.uitils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns a picked file's Uri into a readable file path (copying the content into the cache folder
 * when the provider gives no path).
 */
public class WebFileUtils {

    public static String getPath(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            // A failed query is logged, and then, like a missing, null or unreadable path, falls
            // through to the copy below.
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).canRead()) {
                    return path;
                }
            }
        } catch (Exception e) {
            LLog.v("读取文件路径失败：" + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        try {
            // The timestamp in the name gives each copy its own file; nothing here deletes these
            // files.
            File file = new File(context.getCacheDir(), "upload_" + System.currentTimeMillis());
            InputStream in = context.getContentResolver().openInputStream(uri);
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            // read returns -1 at end of stream; the loop also ends on a read of 0.
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
            in.close();
            out.close();
            return file.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }
}
