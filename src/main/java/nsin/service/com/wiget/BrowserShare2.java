/*
 * Opens a share link in a browser app chosen from the browser list in the share bean, and offers
 * to fetch that browser when it is not installed. setShareInfo must run first, because show, share
 * and sharetoPlat all read the bean and target URL it stores. sharetoPlat tries each listed
 * browser in order and starts the first installed one, falling back to show's pick list. Picking
 * an uninstalled entry there leads to showdownloadDia, which either opens the download URL in a
 * viewer app or downloads the APK with xUtils into a cache file, tracks progress in a dialog, and
 * passes the file to the package installer.
 */
package nsin.service.com.wiget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.io.Serializable;
import java.util.List;

import nsin.service.base.NetUtils;
import nsin.service.com.EventMsg.BrowserShareBean;
import nsin.service.com.uitils.LLog;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class BrowserShare2 implements Serializable , MdowloadProgressDia.OnProgressCancel {
    /**
     * Download-mode codes compared with each browser entry's getDownloadMode: BROWSER_DOWLOADMODE
     * opens the URL in a viewer app, and any other value, such as APP_DOWLOADMODE, downloads the
     * APK inside the app.
     */
    public static final String APP_DOWLOADMODE= "0";
    public static final String BROWSER_DOWLOADMODE="1";

    /**
     * The only share mode accepted: show and share reject a bean whose getShareMode returns
     * anything else.
     */
    public final static int SHAREBY_BROWSER= 1;
    private int shreType = SHAREBY_BROWSER;
    private Activity mactivity=null;
    private String shreTargetUrl="";
    private String msgText="";
    private String msgTitle="";
    private String mImgPath;
    private BrowserShareBean mappbean;
    /**
     * Progress dialog created lazily by the download callbacks and reused for later downloads; its
     * cancel action calls back into onProgressCancel.
     */
    private MdowloadProgressDia mdownloadDia=null;
    public BrowserShare2(Activity act){
        mactivity=act;
    }
    public String getShreTargetUrl() {
        return shreTargetUrl;
    }

    public void setShreTargetUrl(String shreTargetUrl) {
        this.shreTargetUrl = shreTargetUrl;
    }

    /**
     * Must be called before show, share or sharetoPlat; targetUrl is the link that every browser
     * intent opens.
     */
    public void setShareInfo(String shreTitle,String msgText,String targetUrl,BrowserShareBean layoutSharebean){
        this.msgTitle=shreTitle;
        this.msgText =msgText;
        this.shreTargetUrl =targetUrl;
        this.mappbean = layoutSharebean;
    }
    /** 判断是否安装了指定包名的应用 */
    public boolean isAvilible(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        // Scans the full installed list with a case-insensitive match first; the exact-name lookup
        // below runs only when no name matches.
        for (int i = 0; i < pinfo.size(); i++) {
            if (pinfo.get(i).packageName.equalsIgnoreCase(packageName))
                return true;
        }
        return isAppInstalled(context,packageName);

    }
    private boolean isAppInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        boolean installed = false;
        try {
            // getPackageInfo throws NameNotFoundException for an absent package, and the catch
            // turns that into false; the null check handles a null return.
            PackageInfo info=pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            if(info==null) {
                return false;
            }
                System.out.println("已安装" + packageName);
                installed = true;

        } catch (PackageManager.NameNotFoundException e) {
            System.out.println("没有安装" + packageName);
            installed = false;
        }
        return installed;
    }

    /**
     * Checks the bean and shows a toast when it is null, has another share mode or lists no
     * browsers; it starts no share itself.
     */
    public void share(){
        if(mappbean==null||mappbean.getShareMode()!=SHAREBY_BROWSER||mappbean.getShareBrowser()==null
                ||mappbean.getShareBrowser().size()==0){
            WinToast.toast(mactivity,"初始化分享信息失败");
            return;
        }
    }

    public void show(String title) {
        if(mappbean==null||mappbean.getShareMode()!=SHAREBY_BROWSER||mappbean.getShareBrowser()==null
                ||mappbean.getShareBrowser().size()==0){
            WinToast.toast(mactivity,"初始化分享信息失败");
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(mactivity);
        builder.setTitle(title);
        // Builds one label per listed browser, and only the first entry gets the (推荐) suffix, so
        // list order decides which browser is marked as recommended.
        String[] bowserArray=new String[mappbean.getShareBrowser().size()];
        for(int i=0;i<mappbean.getShareBrowser().size();i++){
            if(i==0){
                bowserArray[i]=mappbean.getShareBrowser().get(i).getBrowserNm()+"(推荐)";
            }else
                bowserArray[i]=mappbean.getShareBrowser().get(i).getBrowserNm();
        }
        builder.setItems(bowserArray, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the tapped row, and rows map one-to-one to getShareBrowser indices, so
                // the same index selects the package and the activity.
                if (isAvilible(mactivity, mappbean.getShareBrowser().get(which).getPackageNm())) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(shreTargetUrl);
                    intent.setData(content_url);
                    // An explicit component sends the URL to that browser's activity instead of
                    // letting the system choose a handler.
                    intent.setComponent(new ComponentName(mappbean.getShareBrowser().get(which).getPackageNm(),
                            mappbean.getShareBrowser().get(which).getActivity()));
                    mactivity.startActivity(intent);

                } else {
                    // The suffix is removed so the prompt names the browser without the
                    // recommendation mark.
                    showdownloadDia("为分享更稳定，需要安装第三方浏览器,是否下载安装"+bowserArray[which].replace("(推荐)","")+"？",which);
                 }
            }
        });
        builder.show();
    }

    private void showdownloadDia(String desStr,final int pos) {
        // Storage permission is requested before the dialog appears, because the in-app download
        // writes into the save directory from NetUtils.
        NetUtils.verifyStoragePermissions(mactivity);
        AlertDialog.Builder builder = new AlertDialog.Builder(mactivity);
        builder.setMessage(desStr);
        builder.setCancelable(true);
        builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setTitle("提示");
        builder.setPositiveButton("现在下载", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // In browser mode the download URL is handed to whatever app views it, with no
                // file, cache check or progress dialog.
                if(mappbean.getShareBrowser().get(pos).getDownloadMode().equals(BROWSER_DOWLOADMODE)){
                    Uri uri = Uri.parse(mappbean.getShareBrowser().get(pos).getDownloadurl());
                    Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                    mactivity.startActivity(intent);
                    return;
                }
                //------------download file
                String urlAppStr=mappbean.getShareBrowser().get(pos).getDownloadurl();
                String ext = ".apk";
                // The file name is the URL's hash plus .apk, so the same URL always maps to the
                // same cache file; for example, a URL hashing to -12345 gives -12345.apk.
                String fileNm = urlAppStr.hashCode() + ext;
                String cachePathStr = NetUtils.getFileSaveDirOfFile(mactivity, true, null).getAbsolutePath() + "/" + fileNm;
                    File f = new File(cachePathStr);
                    // A cached file is installed directly only when NetUtils allows installing
                    // from cache; otherwise the existing file is only marked for deletion when the
                    // JVM exits, not removed now, and the download goes ahead.
                    if (f.exists() && f.isFile() && NetUtils.isTryInstallBrowserFromCache()) {
                        installPkg(cachePathStr);
                        return;
                    } else {
                        try{
                            f.deleteOnExit();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                RequestParams requestParams=new RequestParams(urlAppStr);
                requestParams.setHeader("Referer","--------------Referer-----------test");
                // Auto-resume continues a partial file at the fixed path, and auto-rename is off
                // so the saved file keeps the hash-based name that the cache check looks for.
                requestParams.setAutoResume(true);
                requestParams.setAutoRename(false);
                requestParams.setSaveFilePath(cachePathStr);
                requestParams.setCancelFast(true);
                // The returned handle is kept so that onProgressCancel can stop this request from
                // the progress dialog.
                mdownloadcancel=x.http().get(requestParams, new Callback.ProgressCallback<File>(){

                    @Override
                    public void onSuccess(File result) {
                        //下载成功后操作
                        //弹出是否安装窗口
                        if (mdownloadDia != null && mdownloadDia.isShowing()) {
                            mdownloadDia.dismiss();
                            mdownloadcancel=null;
                        }
                        LLog. v("total"+result.getName()+ "-------------------------------"+result.getPath());
                        // The path xUtils reports for the saved file is passed to the installer,
                        // not the computed cache path.
                        installPkg(result.getPath());
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        //下载失败
                        if (mdownloadDia != null && mdownloadDia.isShowing()) {
                            mdownloadDia.dismiss();
                            mdownloadcancel=null;
                        }
                        WinToast.toast(mactivity, "下载失败");
                    }
                    @Override
                    public void onCancelled(CancelledException cex) {
                        if (mdownloadDia != null && mdownloadDia.isShowing()) {
                            mdownloadDia.dismiss();
                            mdownloadcancel=null;
                        }
                        WinToast.toast( mactivity,"已取消下载");
                    }
                    @Override
                    public void onFinished() {
                        if (mdownloadDia != null && mdownloadDia.isShowing()) {
                            mdownloadDia.dismiss();
                            mdownloadcancel=null;
                        }
                    }
                    @Override
                    public void onWaiting() {
                        if(mdownloadDia==null){
                            mdownloadDia = new MdowloadProgressDia(mactivity);
                            mdownloadDia.setMprogressCancel(BrowserShare2.this);
                        }
                        // While the request is queued, the dialog shows a placeholder range of
                        // 20000 with zero progress until onLoading sets the real sizes.
                        mdownloadDia.setMax(20000);
                        mdownloadDia.setProgress(0);
                        if (!mdownloadDia.isShowing()) {
                            mdownloadDia.show();
                        }
                    }
                    @Override
                    public void onStarted() {

                    }

                    @Override
                    public void onLoading(long total, long current, boolean isDownloading) {
                        LLog. v("total"+current+ "-------------------------------"+total);
                        if(mdownloadDia==null){
                            mdownloadDia = new MdowloadProgressDia(mactivity);
                            mdownloadDia.setMprogressCancel(BrowserShare2.this);
                        }
                        // Sizes are converted to KiB before the int cast so large files fit the
                        // dialog's int range; for example, a total of 5242880 bytes gives a max of
                        // 5120.
                        mdownloadDia.setMax((int) (total/1024));
                        mdownloadDia.setProgress((int) (current/1024));
                        if (!mdownloadDia.isShowing()) {
                            mdownloadDia.show();
                        }
                    }
                });
            }
        });

        builder.create().show();
    }
    /**
     * Handle of the running download; it is null before any download starts and after an end
     * callback clears it.
     */
    private Callback.Cancelable mdownloadcancel=null;
    @Override
    public void onProgressCancel() {
            // Does nothing when no download is running or it is already cancelled; a cancel leads
            // to onCancelled, which closes the dialog and shows a toast.
            if(mdownloadcancel!=null&&!mdownloadcancel.isCancelled()){
                mdownloadcancel.cancel();
            }
    }

    private void installPkg(String filepath) {
        try{
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK lets the installer start as its own task, and the read grant lets it open
            // the file through the URI from Update.apkUri.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(Update.apkUri(mactivity, filepath),
                    "application/vnd.android.package-archive");
            mactivity.startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public void sharetoPlat(SHARE_MEDIA platformName) {
        //--------------检索是否安装了浏览器-----------------
        try{
            // 只有微信和朋友圈才追加shareType参数
            String targetPlatform=null;
            // Only the two WEIXIN media set a shareType value; for example, WEIXIN_CIRCLE with a
            // target of p?id=1 opens p?id=1&shareType=weixinFriend, and any other platform opens
            // the URL unchanged.
            if(platformName== SHARE_MEDIA.WEIXIN){
                //做一次转换
                targetPlatform="weixin";
            }else if(platformName== SHARE_MEDIA.WEIXIN_CIRCLE){
                //做一次转换
                targetPlatform="weixinFriend";
            }
            boolean inited=false;
            // Browsers are tried in list order, and the first installed one whose activity starts
            // ends the method; a start that throws moves on to the next entry.
            for(int i=0;i<mappbean.getShareBrowser().size();i++){
                if (isAvilible(mactivity, mappbean.getShareBrowser().get(i).getPackageNm())){
                    try{
                        // Added to a copy, so a later share or browser does not add it again.
                        String targetUrl=shreTargetUrl;
                        if(targetPlatform!=null)
                            targetUrl=shreTargetUrl+"&shareType="+targetPlatform;
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(targetUrl);
                        intent.setData(content_url);
                        intent.setComponent( new ComponentName(mappbean.getShareBrowser().get(i).getPackageNm(),mappbean.getShareBrowser().get(i).getActivity()) );
                        mactivity.startActivity(intent);
                        inited=true;
                        return;
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }}
            // Reached only when no listed browser was both installed and started, so the user
            // picks one from the dialog, which can lead to a download.
            if (!inited) {
                show("请选择分享方式");
            }}catch (Exception e){
            e.printStackTrace();
            WinToast.toast(mactivity,"软件出错了哦");
        }
    }
}
