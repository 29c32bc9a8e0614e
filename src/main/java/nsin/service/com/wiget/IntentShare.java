/*
 * Builds share intents addressed to named activities of other apps, picking the target by the
 * SHARE_MEDIA value, and starts them from the wrapped Activity. setShareInfo stores the title,
 * text, link and image URL, and shareToPlat and the handler read them later, so setShareInfo is
 * called first. For QQ, QZONE and WEIXIN, shareToPlat sends a text/plain ACTION_SEND on the
 * calling thread. For WEIXIN_CIRCLE it downloads the image on a new thread through getImagePath
 * into the directory from getFileCache. It then keeps the path in the shared mImgPath field and
 * messages handler, which sends an image intent from the looper thread.
 */
package nsin.service.com.wiget;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import nsin.service.com.uitils.SharePreferenceUtil;

public class IntentShare {

    public static final int SHARETO_WEIXINCIRCLE = 1;
    private Activity mactivity = null;
    private String shreTargetUrl = "";
    private String msgText = "";
    private String msgTitle = "";
    private String intentstitle, intentstitleqqzone;
    private String mImgPath = null;
    private String mImgUrl;

    public IntentShare(Context context) {
        // Any Context that is not an Activity fails this cast with ClassCastException.
        mactivity = (Activity) context;
    }

    public String getIntentstitle() {
        return intentstitle;
    }

    public void setIntentstitle(String intentstitle) {
        // Keeps two forms of the same title: this one, wrapped between two copies of the same
        // escaped character pair, goes into QQ and WEIXIN text. The other form, with only a
        // trailing newline, is for QZONE. A null argument becomes the text "null" through string
        // concatenation.
        this.intentstitle = "\uD83D\uDC47" + intentstitle + "\uD83D\uDC47";
        this.intentstitleqqzone = intentstitle + "\n";
    }

    /**
     * 设置分享内容
     *
     * @param title      分享标题
     * @param content    分享内容
     * @param targetUrl  分享链接
     * @param picsharurl 分享图片
     */
    public void setShareInfo(String title, String content, String targetUrl, String picsharurl) {
        msgTitle = title;
        msgText = content;
        shreTargetUrl = targetUrl;
        mImgUrl = picsharurl;
    }

    /**
     * 给指定平台分享
     *
     * @param platform
     */
    public void shareToPlat(final SHARE_MEDIA platform) {
        // Reloaded on every call, so a title changed in preferences takes effect on the next
        // share.
        setIntentstitle(SharePreferenceUtil.getSharedStringData(mactivity, "INTENTSTITLE"));
        if (platform == SHARE_MEDIA.QQ || platform == SHARE_MEDIA.QZONE) {
            //QQ、QQ空间
            try {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, msgTitle);
                if (platform == SHARE_MEDIA.QZONE) {
                    intent.setComponent(new ComponentName("com.qzone", "com.qzonex.module.operation.ui.QZonePublishMoodActivity"));
                    // The QZONE text reads text, newline, title, newline, link, because
                    // intentstitleqqzone already ends in a newline and has no wrapping characters.
                    intent.putExtra(android.content.Intent.EXTRA_TEXT, msgText + "\n" + intentstitleqqzone + shreTargetUrl);
                } else {
                    intent.setComponent(new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity"));
                    intent.putExtra(android.content.Intent.EXTRA_TEXT, msgText + "\n" + intentstitle + "\n" + shreTargetUrl);
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // If the named component is not installed, startActivity throws and the exception
                // is only printed, so the caller gets no signal of failure.
                mactivity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (platform == SHARE_MEDIA.WEIXIN) {
            //微信好友
            String ACTIVITY_NAME = "com.tencent.mm.ui.tools.ShareImgUI";
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, msgTitle);
            intent.putExtra(Intent.EXTRA_TEXT, msgText + "\n" + intentstitle + "\n" + shreTargetUrl);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                intent.setComponent(new ComponentName("com.tencent.mm", ACTIVITY_NAME));
                mactivity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
            //朋友圈：先在子线程下载图片，再交给handler发起分享
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Runs off the main thread because getImagePath does blocking network and
                        // file I/O; any failure leaves mImgPath null.
                        mImgPath = getImagePath(mImgUrl, getFileCache());
                    } catch (Exception e) {
                        mImgPath = null;
                        e.printStackTrace();
                    }
                    Message msg = new Message();
                    msg.what = SHARETO_WEIXINCIRCLE;
                    msg.obj = "sharetoweixin";
                    // Sent even after a failed download, so handleMessage always runs and must
                    // cope with a null mImgPath.
                    handler.sendMessage(msg);

                }
            }).start();
        }
    }

    /**
     * Created with no explicit Looper, so it binds to the looper of the thread that constructs
     * this IntentShare, and the timeline intent is started there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (msg.what == SHARETO_WEIXINCIRCLE) {
                try {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
                    intent.setType("image/jpg");
                    //设置分享到朋友圈显示的内容
                    intent.putExtra("Kdescription", msgText + "\n" + intentstitle + "\n" + shreTargetUrl);
                    // With a null mImgPath this throws NullPointerException, which the catch below
                    // only prints, so no share starts.
                    File f = new File(mImgPath);
                    Uri u = Uri.fromFile(f);
                    intent.putExtra(Intent.EXTRA_STREAM, u);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(comp);
                    mactivity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    public String getImagePath(String imgUrl, File cacheFile) throws Exception {
        String imgName;
        // 判断下载的文件是否是jpg或jpeg  如果不是的话就加png
        if (imgUrl.contains("jpg") || imgUrl.contains("jpeg")) {
            imgName = imgUrl.hashCode() + ".jpg";
        } else {
            imgName = imgUrl.hashCode() + ".png";
        }
        File f = new File(cacheFile, imgName);

        //判断该文件是否存在 存在就直接返回他的路径
        if (f.exists()) {
            // A file already present is reused without any network request.
            return f.getAbsolutePath();
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(imgUrl).openConnection();
        conn.setConnectTimeout(5 * 1000);
        conn.setRequestMethod("GET");
        conn.setDoInput(true);
        // Any status other than 200 writes nothing and returns null.
        if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
            // 根据输入流写入文件
            try (InputStream inputStream = conn.getInputStream();
                 FileOutputStream out = new FileOutputStream(f)) {
                byte[] buffer = new byte[1024];
                int len = -1;
                while ((len = inputStream.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            } catch (Exception e) {
                // A download cut short leaves no partial file to be taken as cached later.
                f.delete();
                // The exception is rethrown after cleanup so the caller's catch sets mImgPath to
                // null.
                throw e;
            }
            return f.getAbsolutePath();
        }
        return null;
    }


    /**
     * 取得文件缓存目录，并创建目录
     *
     * @return 缓存目录File对象
     */
    private File getFileCache() {
        File cacheDir;
        String sdState = Environment.getExternalStorageState();
        // 检测sd是否可用
        if (sdState.equals(Environment.MEDIA_MOUNTED)) {
            File sdDir = Environment.getExternalStorageDirectory();
            // External storage is used while mounted. Otherwise the directory goes under the app
            // cache dir; either way it is a dot-prefixed directory named after the package.
            cacheDir = new File(sdDir + "/." + mactivity.getPackageName());
        } else {
            cacheDir = new File(mactivity.getCacheDir().getAbsolutePath() + "/." + mactivity.getPackageName());
        }
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return cacheDir;
    }
}
