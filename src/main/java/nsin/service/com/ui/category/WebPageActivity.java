/*
 * Hosts a Tencent X5 web view that loads the page given in the url extra, or a fixed default page
 * when none is given, and connects it to the device. setWebViewListener sets up the settings and
 * exposes a JavaScript object as czb. It also installs two clients: the chrome client drives the
 * progress bar, asks about location and starts file picking, while the view client routes payment
 * and map links and reloads with a header the JS object supplies. File picking stores the page's
 * callback in a field and launches either the camera/file chooser or video capture, depending on
 * videoFlag; onActivityResult then answers that callback. Back presses walk the page history
 * before closing.
 */
package nsin.service.com.ui.category;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.gyf.immersionbar.ImmersionBar;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import nsin.service.base.BaseActivity;
import nsin.service.com.R;
import nsin.service.com.uitils.StringUtils;
import nsin.service.com.uitils.WebFileUtils;
import nsin.service.com.wiget.X5WebView;

import org.xutils.view.annotation.ViewInject;

public class WebPageActivity extends BaseActivity {
    private X5WebView x5webView;
    private ProgressBar progressBar;
    /**
     * Callback from the single-Uri openFileChooser path; onActivityResult answers it only below
     * Lollipop.
     */
    private ValueCallback<Uri> mUploadCallBack;
    /**
     * Callback from onShowFileChooser, answered with a one-element array on Lollipop and above.
     */
    private ValueCallback<Uri[]> mUploadCallBackAboveL;
    private static final int REQUEST_CODE_FILE_CHOOSER = 100;
    private WebPageActivity mActivity;
    /**
     * Target file of the camera intent, kept so onActivityResult can fall back to it when the
     * result Intent carries no Uri.
     */
    private String mCameraFilePath;
    /**
     * True when the last URL passed to shouldOverrideUrlLoading contained vedio; it picks video
     * capture over the photo/file chooser.
     */
    private boolean videoFlag;
    private static final int VIDEO_REQUEST = 120;
    private String url="";
    @ViewInject(R.id.lay_back)
    private LinearLayout lay_back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity=this;
        setContentView(R.layout.activity_webview);
        if(getIntent().hasExtra("url")){
           // Without the extra, url stays empty and setWebViewListener loads the fallback page.
           url=getIntent().getExtras().getString("url");
        }
        ImmersionBar.with(this).transparentBar().init();
        setStatusBarDarkMode();
        x5webView= findViewById(R.id.x5Webview);
        progressBar = findViewById(R.id.progress);
        // Loads the page as its last step, after both views have been found.
        setWebViewListener();
        lay_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack();
            }
        });
    }
    private void setWebViewListener() {
        // The same instance is exposed to JavaScript and read by shouldOverrideUrlLoading, which
        // is how a page hands over a request header.
        WebPageJsObject webPageNavigationJsObject=new WebPageJsObject(this);
        WebSettings webSetting = x5webView.getSettings();
        //支持js
        webSetting.setJavaScriptEnabled(true);
        //允许在WebView使用File协议
        webSetting.setAllowFileAccess(true);
        //适应屏幕
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        //允许file协议的页面访问其他本地文件
        webSetting.setAllowFileAccessFromFileURLs(true);
        //开启 database storage API 功能
        webSetting.setDatabaseEnabled(true);
        //开启 Application Caches 功能
        webSetting.setAppCacheEnabled(true);
        //关闭 密码保存提醒功能
        webSetting.setSavePassword(false);
        //是否支持多窗口
        webSetting.setSupportMultipleWindows(true);
        webSetting.setDomStorageEnabled(true);
        // 设置是否允许WebView访问内容URI
        webSetting.setAllowContentAccess(true);
        //文字缩放比例 100
        webSetting.setTextZoom(100);
        //不保存表单数据
        webSetting.setSaveFormData(false);
        //方便调用java方法
        x5webView.addJavascriptInterface(webPageNavigationJsObject,"czb");
        //改变页面进度条
        x5webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 100 the bar is hidden; any lower value shows it again, so a new load brings
                // it back.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }
            @Override
            public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissionsCallback callback) {
                // The user answers each page's request; the answer is not kept (the default grants
                // and keeps it without asking).
                new AlertDialog.Builder(WebPageActivity.this).setMessage(origin + " 请求获取您的位置").setCancelable(false)
                        .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.invoke(origin, true, false);
                            }
                        })
                        .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.invoke(origin, false, false);
                            }
                        }).show();
            }
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                Log.e("标题",title);
            }
            // The accept type is ignored; all three openFileChooser overloads end in
            // openFileChooserImpl.
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
                openFileChooserImpl(valueCallback);
            }
            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                openFileChooser(valueCallback, "");
            }
            @Override
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                openFileChooser(valueCallback, acceptType);
            }
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
                // Kept in a field because the answer comes later, from onActivityResult or
                // clearUploadMessage.
                mUploadCallBackAboveL = valueCallback;
                // 针对Android 5.0及以上系统使用此方法
                openFileChooserImplForAndroid5(valueCallback);
                // Returning true tells the web view that the app will answer valueCallback itself.
                return true;
            }
            private void openFileChooserImpl(ValueCallback<Uri> uploadMsg) {
                mUploadCallBack = uploadMsg;
                // 针对Android 5.0以下系统使用此方法
                if (videoFlag){
                    recordVideo();
                }else {
                    takePhoto();
                }
            }
            // Its parameter is already stored by onShowFileChooser, so this only chooses the
            // capture mode.
            private void openFileChooserImplForAndroid5(ValueCallback<Uri[]> uploadMsg) {
                // 针对Android 5.0及以上系统使用此方法
                if (videoFlag){
                    recordVideo();
                }else {
                    takePhoto();
                }
            }

        });
        x5webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e("url=",url);
                //视频
                if(!TextUtils.isEmpty(url)){
                    // Updated for every non-empty URL routed through here, so the latest
                    // navigation decides the next file pick; for example, a URL containing vedio
                    // makes the next upload record video.
                    videoFlag=url.contains("vedio");
                }
                // WeChat and Alipay scheme links are handed to an external app. Returning true
                // stops the web view from loading them, and a missing app only produces a toast.
                if (url.startsWith("weixin://") || isHaveAliPayLink(url)) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(WebPageActivity.this, "未安装相应的客户端", Toast.LENGTH_LONG).show();
                    }

                    return true;
                } else if (url.startsWith("http://m.amap.com")) {
                    // Plain-http m.amap.com pages are loaded explicitly in this same view.
                    view.loadUrl(url);
                    return true;
                } else if (url.startsWith("androidamap://route")) {
                    return true;
                } else if(url.startsWith("http://ditu.amap.com") || url.startsWith("https://ditu.amap.com") ){
                    return true;
                }
                // A key set on the JS object makes this navigation reload with that key and value
                // as an extra header. Both are then cleared, so only one navigation carries them.
                if (webPageNavigationJsObject != null && webPageNavigationJsObject.getKey() != null) {
                    //带上JS对象设置的请求头重新加载
                    Map<String, String> extraHeaders = new HashMap<>();
                    extraHeaders.put(webPageNavigationJsObject.getKey(), webPageNavigationJsObject.getValue());
                    view.loadUrl(url, extraHeaders);
                    webPageNavigationJsObject.setKey(null);
                    webPageNavigationJsObject.setValue(null);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        if(StringUtils.isNotEmpty(url)){
            x5webView.loadUrl(url);
        }else {
            x5webView.loadUrl("https://www.baidu.com/");
        }
    }
    private boolean isHaveAliPayLink(String url) {
        // Null or empty URLs return false.
        if (!TextUtils.isEmpty(url)){
            return (url.startsWith("alipays:") || url.startsWith("alipay"));
        }
        return false;
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and routed to goBack, so it steps through history instead of
        // closing the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
    public void goBack() {
        if (x5webView.canGoBack()) {
            x5webView.goBack();
            // If the URL reported after stepping back is an amap page, one more step back is
            // taken.
            if (x5webView.getUrl().startsWith("http://m.amap.com") || x5webView.getUrl().startsWith("http://ditu.amap.com/")
                    || x5webView.getUrl().startsWith("https://m.amap.com") || x5webView.getUrl().startsWith("https://ditu.amap.com/")) {
                x5webView.goBack();
            }
        } else {
            // With no history left, the activity closes.
            finish();
        }
    }
    /**
     * 选择文件或拍照
     */
    private void takePhoto() {
        // Builds a chooser whose main intent picks any openable file and whose extra option is the
        // camera.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Named by the current time inside the cache directory; the path stays in mCameraFilePath
        // for onActivityResult.
        mCameraFilePath = mActivity.getCacheDir().getPath() + File.separator
                + System.currentTimeMillis() + ".jpg";
        // 根据版本号不同使用不同的Uri
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri uri = FileProvider.getUriForFile(mActivity,
                    getPackageName()+".fileprovider", new File(mCameraFilePath));
            intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        } else {
            Uri uri = Uri.fromFile(new File(mCameraFilePath));
            intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        }
        Intent intentChooser = new Intent(Intent.ACTION_CHOOSER);
        intentChooser.putExtra(Intent.EXTRA_TITLE, "File Chooser");
        intentChooser.putExtra(Intent.EXTRA_INTENT, intent);
        intentChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                new Intent[]{intentCamera});
        startActivityForResult(intentChooser, REQUEST_CODE_FILE_CHOOSER);
    }
    /**
     * 录制视频
     */
    private void recordVideo() {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);//录制的质量，0为低质量，1为高质量
        // EXTRA_DURATION_LIMIT is measured in seconds, so recordings stop at 10 s.
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 10);//限制时长
        startActivityForResult(intent, VIDEO_REQUEST);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Photo/file results and video results are handled the same way.
        if (requestCode == REQUEST_CODE_FILE_CHOOSER || requestCode == VIDEO_REQUEST) {
            // A cancelled result, or one with no Intent, gives null here.
            Uri result = (data == null || resultCode != RESULT_OK) ? null : data.getData();
            // The camera writes to EXTRA_OUTPUT and may return no data Uri, so the saved file is
            // used when it exists, and a media scan is requested for it.
            if (result == null && !TextUtils.isEmpty(mCameraFilePath)) {
                File cameraFile = new File(mCameraFilePath);
                if (cameraFile.exists()) {
                    result = Uri.fromFile(cameraFile);
                    // 通知图库更新
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));
                }
            }
            if (result != null) {
                // The Uri has to resolve to an existing regular file; otherwise, like a null
                // result, control falls through to clearUploadMessage.
                String path = WebFileUtils.getPath(this, result);
                if (!TextUtils.isEmpty(path)) {
                    File file = new File(path);
                    if (file.exists() && file.isFile()) {
                        // The SDK level picks which stored callback is answered, and that callback
                        // is set to null after its one use.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            if (mUploadCallBackAboveL != null && result != null) {
                                mUploadCallBackAboveL.onReceiveValue(new Uri[]{result});
                                mUploadCallBackAboveL = null;
                                return;
                            }
                        } else {
                            if (mUploadCallBack != null && result != null) {
                                mUploadCallBack.onReceiveValue(result);
                                mUploadCallBack = null;
                                return;
                            }
                        }
                    }
                }
            }
            // Reached on a cancel, an unresolved path, or when the matching callback is null.
            clearUploadMessage();
        }
    }
    /**
     * Answering each pending callback with null ends the page's file request, and nulling the
     * fields keeps any callback from being answered twice.
     */
    private void clearUploadMessage() {
        if (mUploadCallBackAboveL != null) {
            mUploadCallBackAboveL.onReceiveValue(null);
            mUploadCallBackAboveL = null;
        }
        if (mUploadCallBack != null) {
            mUploadCallBack.onReceiveValue(null);
            mUploadCallBack = null;
        }
    }
}
