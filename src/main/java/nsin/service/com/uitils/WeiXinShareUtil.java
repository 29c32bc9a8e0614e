/*
 * Downloads an image over HTTP into a Bitmap, then sends it with text through ACTION_SEND to a
 * fixed activity of the com.tencent.mm package. A non-null bitmap is first saved into the device's
 * image MediaStore and passed as a content Uri. Without a bitmap, only text is sent.
 */
package nsin.service.com.uitils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Shares a picture with a text to WeChat (a friend, or Moments for WEIXIN_CIRCLE) through the system
 * share intent.
 */
public class WeiXinShareUtil {

    /**
     * Blocking network call, so it must not run on the main thread; a failure or undecodable data
     * gives null, which sharePhotoToWX sends as text only.
     */
    public static Bitmap getbitmap(String imageUri) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(imageUri).openConnection();
            // Only the connect time is bounded; no read timeout is set.
            conn.setConnectTimeout(10000);
            InputStream is = conn.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            is.close();
            return bitmap;
        } catch (Exception e) {
            LLog.v("图片下载失败：" + e);
            return null;
        }
    }

    public static void sharePhotoToWX(Activity activity, String text, Bitmap bitmap, SHARE_MEDIA media) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // WEIXIN_CIRCLE picks the timeline activity; any other media, including null, picks the
        // image share activity.
        if (media == SHARE_MEDIA.WEIXIN_CIRCLE) {
            intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI"));
        } else {
            intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"));
        }
        // The same text is set under both extras.
        intent.putExtra("Kdescription", text);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        if (bitmap != null) {
            // insertImage adds a lasting copy of the picture to the gallery on every share.
            String path = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, "share", text);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(path));
        } else {
            intent.setType("text/plain");
        }
        // NEW_TASK lets the target activity start in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // When no activity matches, for example because the package is not installed,
            // startActivity throws, and the error is only logged.
            activity.startActivity(intent);
        } catch (Exception e) {
            LLog.v("微信未安装：" + e);
        }
    }
}
