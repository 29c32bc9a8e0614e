/*
 * Routes share requests to other apps and prompts the user to download and install supporting
 * APKs. sharetoPlat sends QQ and QZONE shares as plain-text ACTION_SEND intents to fixed
 * activities. WEIXIN and WEIXIN_CIRCLE shares go through shareToPlatForm to a ShareActivity in the
 * helper package named by the server configuration. That configuration is parsed from the
 * OTHER_SHARE_JSON preference into otherPlatbean by checkInitShare, checkFadeShare or
 * checkhelperShareUpdate, so one of these must run first: setShareInfo stores nothing while
 * otherPlatbean is null, and shareToPlatForm reads the helper package from it. When the helper or
 * a listed app is missing or outdated, doDownloadApk shows a confirm dialog, downloads the APK
 * with a cancellable progress dialog and then opens the installer.
 */
package nsin.service.com.wiget;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.util.List;

import nsin.service.base.NetUtils;
import nsin.service.com.EventMsg.OtherPlatShareBean;
import nsin.service.com.db.ContentProviderShare;
import nsin.service.com.uitils.LLog;
import nsin.service.com.uitils.SharePreferenceUtil;
import nsin.service.com.uitils.Tools;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 自定义分享帮助类
 */
public class OtherPlatShare2 implements MdowloadProgressDia.OnProgressCancel {


    /**
     * Download mode in which doDownloadApk fetches the APK in-app to a cache file and then opens
     * the installer.
     */
    public final static String APP_DOWLOADMODE = "0";

    /**
     * Download mode in which doDownloadApk only opens the URL with ACTION_VIEW, leaving the
     * download to whatever app handles the link.
     */
    public final static String BROWSER_DOWLOADMODE = "1";


    private Activity mactivity;


    /**
     * Holds the same Activity as mactivity, because the constructor assigns one from the other.
     */
    private Activity mcontext;

    /**
     * 是否为本次使用检查过更新了
     */
    private static boolean isCheckUpdate = false;

    /*服务器获取的配置的分享类*/
    private OtherPlatShareBean otherPlatbean;


    /**
     * Share payload stored by setShareInfo and read by sharetoPlat and shareToPlatForm. If
     * setShareInfo never stored anything, the three text fields are sent empty and the image as
     * null.
     */
    private String shreTargetUrl = "";
    private String msgText = "";
    private String msgTitle = "";
    private String mImgUrl;

    /**
     * The progress dialog is created lazily by the first onWaiting or onLoading callback and
     * reused for later downloads. mdownloadcancel holds the running request so that
     * onProgressCancel can stop it, and the callbacks set it back to null when the request ends.
     */
    private MdowloadProgressDia mdownloadDia = null;
    private Callback.Cancelable mdownloadcancel = null;


    /**
     * Caption pair built by setIntentstitle: intentstitle is used in QQ messages and
     * intentstitleqqzone in QZONE posts.
     */
    private String intentstitle;
    private String intentstitleqqzone;


    /**
     * Requests storage permissions through NetUtils as soon as the helper is created, before any
     * APK download needs them.
     */
    public OtherPlatShare2(Activity activity) {

        this.mactivity = activity;
        this.mcontext = mactivity;
        NetUtils.verifyStoragePermissions(mactivity);
    }


    public String getIntentstitle() {
        return intentstitle;
    }


    /**
     * 设置固定的标题
     *
     * @param intentstitle
     */
    public void setIntentstitle(String intentstitle) {

        // For QQ the caption is wrapped in the same marker string on both sides. The QZONE variant
        // instead ends with a newline, so the URL appended after it starts on its own line.
        this.intentstitle = "\uD83D\uDC47" + intentstitle + "\uD83D\uDC47";

        this.intentstitleqqzone = intentstitle + "\n";
    }

    /**
     * Only QQ, QZONE, WEIXIN and WEIXIN_CIRCLE are handled; any other SHARE_MEDIA value does
     * nothing.
     */
    public void sharetoPlat(final SHARE_MEDIA plat_type) {

        if (plat_type == SHARE_MEDIA.QQ || plat_type == SHARE_MEDIA.QZONE) {
            try {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, msgTitle);
                // The caption is reloaded from the INTENTSTITLE preference on every QQ or QZONE
                // share, so any value set earlier through setIntentstitle is replaced here.
                setIntentstitle(SharePreferenceUtil.getSharedStringData(mactivity, "INTENTSTITLE"));
                if (plat_type == SHARE_MEDIA.QZONE) {
                    // The explicit component opens the publish screen directly. If that activity
                    // cannot be started, startActivity throws and the catch below only prints the
                    // trace, so nothing is shown to the user.
                    intent.setComponent(new ComponentName("com.qzone", "com.qzonex.module.operation.ui.QZonePublishMoodActivity"));
                    intent.putExtra(Intent.EXTRA_TEXT, msgText + "\n" + intentstitleqqzone + shreTargetUrl);
                } else {
                    intent.setComponent(new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity"));
                    intent.putExtra(Intent.EXTRA_TEXT, msgText + "\n" + intentstitle + "\n" + shreTargetUrl);
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mcontext.startActivity(intent);

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (plat_type == SHARE_MEDIA.WEIXIN) {
            shareToPlatForm(0);

        } else if (plat_type == SHARE_MEDIA.WEIXIN_CIRCLE) {
            shareToPlatForm(1);

        }

    }

    /**
     * sharetoPlat passes sharetype 0 for WEIXIN and 1 for WEIXIN_CIRCLE. Unlike sharetoPlat, this
     * method has no try/catch, so an exception from building the component or from startActivity
     * reaches the caller.
     */
    public void shareToPlatForm(int sharetype) {

        ComponentName componentName = new ComponentName(otherPlatbean.getShareHelperPkgname(),
                "com.tencent.beizhuan.ShareActivity");
        Intent intent = new Intent();
        intent.setComponent(componentName);
        intent.putExtra("url", shreTargetUrl);
        intent.putExtra("image", mImgUrl);
        intent.putExtra("text", msgText);
        intent.putExtra("title", msgTitle);// title标题的字段。
        // The target URL is sent twice, under both the url and wxurl extras.
        intent.putExtra("wxurl", shreTargetUrl);
        intent.putExtra("sharetype", sharetype);
        mcontext.startActivity(intent);

    }

    /**
     * 设置分享内容
     *
     * @param title
     * @param content
     * @param targeturl
     */
    public void setShareInfo(String title, String content, String targeturl, String imgurl) {
        // Content is kept only when a configuration with a usable helper package is loaded.
        // Otherwise the earlier values stay, so a loader such as checkInitShare must run before
        // this call.
        if (otherPlatbean != null && NetUtils.isStrCanUse(otherPlatbean.getShareHelperPkgname())) {
            this.msgTitle = title;
            this.msgText = content;
            this.shreTargetUrl = targeturl;
            this.mImgUrl = imgurl;
        }

    }


    /**
     * Does a case-insensitive scan of all installed packages. isAppInstalled runs the same scan
     * and adds two fallbacks.
     */
    public boolean isAvilible(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        // 获取所有已安装程序的包信息
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        for (int i = 0; i < pinfo.size(); i++) {

            if (pinfo.get(i).packageName.equalsIgnoreCase(packageName))
                return true;
        }
        return false;
    }


    /**
     * Returns 0 when sharing can go ahead: an installed listed app was found, the helper is
     * installed, and that app's "pkgname,appid" was written to the provider. Returns 1 when a
     * download or update dialog was shown. Returns -1 otherwise, including after any exception.
     * Passing isTimeShare false skips the SHAREMODE check.
     */
    public int checkInitShare(boolean isTimeShare) {

        try {


            // isCheckUpdate is static, so this update check runs once per process across all
            // instances. If it shows an update prompt, the method returns 1 before the share list
            // is examined.
            if (!isCheckUpdate) {///每次app启动检查一次更新即可
                isCheckUpdate = true;
                boolean isneedUpdate = checkhelperShareUpdate();
                if (isneedUpdate) {///如果需要更新,就不执行了,否则执行
                    return 1;///表示需要更新
                }
            }
            String shareType = SharePreferenceUtil.getSharedStringData(mcontext, "SHAREMODE");
            String otherShareJson = SharePreferenceUtil.getSharedStringData(mcontext, "OTHER_SHARE_JSON");
            LLog.v("OtherPlatShare---checkInitShare-----" + otherShareJson);
            // Gson returns null for null or empty JSON, and the check below turns that case into
            // -1.
            otherPlatbean = Tools.getInstance().getGson().fromJson(otherShareJson, OtherPlatShareBean.class);

            // Because && binds tighter than ||, this reads as (SHAREMODE is "3") or (isTimeShare
            // is false). For example, SHAREMODE "2" with isTimeShare true returns -1, while
            // isTimeShare false goes ahead whatever the mode.
            if (NetUtils.isStrCanUse(shareType) && shareType.equals("3") || !isTimeShare) {
                if (otherPlatbean == null || otherPlatbean.getShareByotherInfolist().size() <= 0) {
                    return -1;
                }
                // Picks the first listed app that is installed, in list order.
                int avipos = getAvilibleOtherSharepos(mcontext, otherPlatbean.getShareByotherInfolist());
                if (avipos >= 0) {
                    if (isAppInstalled(mcontext, otherPlatbean.getShareHelperPkgname())) {///分享助手已经安装
                        // Joins the chosen app's package and appid with a comma; for example,
                        // package "a.b" and appid "123" give "a.b,123".
                        insertSqlites(otherPlatbean.getShareByotherInfolist().get(avipos).getPkgname() + "," + otherPlatbean.getShareByotherInfolist().get(avipos).getAppid());
                        return 0;
                    } else {
                        // The helper is missing, so the user is prompted to download it, using the
                        // tip text from the configuration.
                        doDownloadApk(otherPlatbean.getDownhelperTips(), otherPlatbean.getShareHelperdownloagurl(), APP_DOWLOADMODE);
                        return 1;
                    }
                } else {///没有已安装的分享应用
                    // No listed app is installed, so the first entry flagged isrecdownload "1" is
                    // offered for download. If no entry is flagged, the method falls through to
                    // -1.
                    for (int i = 0; i < otherPlatbean.getShareByotherInfolist().size(); i++) {
                        if (otherPlatbean.getShareByotherInfolist().get(i).getIsrecdownload().equals("1")) {
                            String downloadurl = otherPlatbean.getShareByotherInfolist().get(i).getDownloadurl();
                            String showwarn = "为分享更稳定，需要安装" + otherPlatbean.getShareByotherInfolist().get(i).getName() + ",是否下载安装?";
                            doDownloadApk(showwarn, downloadurl, APP_DOWLOADMODE);
                            return 1;
                        }
                    }
                }

            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return -1;
    }


    /**
     * Runs the same lookup as checkInitShare but without the SHAREMODE, helper or update checks,
     * and writes nothing to the provider. Returns the first installed listed app. Returns null
     * after offering a recommended download, when the list is empty, or when parsing fails.
     */
    public OtherPlatShareBean.ShareotherInfolist checkFadeShare() {

        try {
            String otherShareJson = SharePreferenceUtil.getSharedStringData(mcontext, "OTHER_SHARE_JSON");
            LLog.v("OtherPlatShare---checkInitShare-----" + otherShareJson);
            otherPlatbean = Tools.getInstance().getGson().fromJson(otherShareJson, OtherPlatShareBean.class);

            if (otherPlatbean == null || otherPlatbean.getShareByotherInfolist().size() <= 0) {
                return null;
            }
            int avipos = getAvilibleOtherSharepos(mcontext, otherPlatbean.getShareByotherInfolist());
            if (avipos >= 0) {

                return otherPlatbean.getShareByotherInfolist().get(avipos);

            } else {///没有已安装的分享应用
                for (int i = 0; i < otherPlatbean.getShareByotherInfolist().size(); i++) {
                    if (otherPlatbean.getShareByotherInfolist().get(i).getIsrecdownload().equals("1")) {
                        String downloadurl = otherPlatbean.getShareByotherInfolist().get(i).getDownloadurl();
                        String showwarn = "为分享更稳定，需要安装" + otherPlatbean.getShareByotherInfolist().get(i).getName() + ",是否下载安装?";
                        doDownloadApk(showwarn, downloadurl, APP_DOWLOADMODE);
                        return null;
                    }
                }

            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }


    /**
     * Treats a package as installed only if it has a launch intent; isAppInstalled uses this as a
     * fallback.
     */
    private boolean isClientInstalled(PackageManager manager, String pack) {
        if (manager
                .getLaunchIntentForPackage(pack) != null) {
            LLog.v("============isClientInstalled=====================true=======");
            return true;

        }
        LLog.v("============isClientInstalled=====================false=======");
        return false;
    }

    /**
     * Returns true only when SHAREMODE is "3", the configuration names a helper package, version
     * and download URL, and the installed helper's versionCode is below that version. In that case
     * the update dialog has already been shown. It also reloads otherPlatbean as a side effect.
     */
    public boolean checkhelperShareUpdate() {//检查升级转发助手

        try {
            String shareType = SharePreferenceUtil.getSharedStringData(mcontext, "SHAREMODE");
            String otherShareJson = SharePreferenceUtil.getSharedStringData(mcontext, "OTHER_SHARE_JSON");
            LLog.v("OtherPlatShare---checkInitShare-----" + otherShareJson);
            otherPlatbean = Tools.getInstance().getGson().fromJson(otherShareJson, OtherPlatShareBean.class);

            if (!(NetUtils.isStrCanUse(shareType) && shareType.equals("3"))) {
                return false;
            }
            if (NetUtils.isStrCanUse(otherPlatbean.getShareHelperPkgname()) && NetUtils.isStrCanUse(otherPlatbean.getNowhelperVersion())
                    && NetUtils.isStrCanUse(otherPlatbean.getShareHelperdownloagurl())) {

                // A version string that cannot be parsed leaves 0; for example, "1.2" fails
                // parseInt.
                int version = 0;
                try {
                    version = Integer.parseInt(otherPlatbean.getNowhelperVersion());
                } catch (Exception e) {
                    // 版本号无法解析时按0处理
                }
                // A helper that is not installed at all never gives true here, because
                // isAppNeedUpdate only matches installed packages. checkInitShare handles that
                // case separately.
                boolean updatehelper = isAppNeedUpdate(mcontext, otherPlatbean.getShareHelperPkgname(), version);

                if (updatehelper) {///帮助程序需要更新
                    doDownloadApk(otherPlatbean.getHelperUpdateTips(), otherPlatbean.getShareHelperdownloagurl(), APP_DOWLOADMODE);
                    return true;
                }
            }


        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }


    /**
     * Takes the "pkgname,appid" string; unusable input writes nothing. Each call issues one insert
     * under the shareappid column at ContentProviderShare.shareUri.
     */
    private void insertSqlites(String appid) {

        if (!NetUtils.isStrCanUse(appid)) {
            return;
        }
        Uri uri = Uri.parse(ContentProviderShare.shareUri);
        ContentValues values = new ContentValues();
        values.put("shareappid", appid);
        ContentResolver resolver = mcontext.getContentResolver();
        resolver.insert(uri, values);
    }


    /**
     * Returns the index of the first installed entry, or -1 when the list is unusable or no entry
     * is installed.
     */
    private int getAvilibleOtherSharepos(Context ctx, List<OtherPlatShareBean.ShareotherInfolist> iteamlist) {
        int pos = -1;
        if (!NetUtils.isListCanUse(iteamlist)) {
            return pos;
        }

        for (int i = 0; i < iteamlist.size(); i++) {
            boolean ispkginstalled = isAppInstalled(ctx, iteamlist.get(i).getPkgname());

            if (ispkginstalled) {
                pos = i;
                break;
            }
        }
        return pos;
    }


    /**
     * Tries three checks in turn: a case-insensitive scan of installed packages, then a launch
     * intent, then getPackageInfo. getPackageInfo throws for an unknown package, and the outer
     * catch turns that into false. An exception in the scan is only printed, and the later checks
     * still run.
     */
    private boolean isAppInstalled(Context ctx, String packeageName) {

        try {
            final PackageManager packageManager = ctx.getPackageManager();

            try {
                List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
                if (NetUtils.isListCanUse(pinfo)) {
                    for (int i = 0; i < pinfo.size(); i++) {
                        if (pinfo.get(i).packageName.equalsIgnoreCase(packeageName))
                            return true;
                    }

                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }


            if (isClientInstalled(packageManager, packeageName)) {
                return true;
            } else {
                PackageInfo packageInfo = packageManager.getPackageInfo(packeageName, PackageManager.GET_ACTIVITIES);
                if (packageInfo != null) {
                    System.out.println("已安装" + packeageName);
                    return true;
                }

                return false;
            }
        } catch (Exception e) {

            System.out.println("没有安装" + packeageName);
        }

        return false;
    }

    /**
     * 检查APP是否需要更新
     *
     * @param ctx
     * @param packeageName
     * @return
     */
    private boolean isAppNeedUpdate(Context ctx, String packeageName, int newVersion) {

        final PackageManager packageManager = ctx.getPackageManager();

        List<PackageInfo> pinfo = packageManager.getInstalledPackages(
                0);
        // True only when the package is installed and its versionCode is strictly lower. For
        // example, installed 5 with newVersion 6 gives true, and 6 with 6 gives false. A package
        // that is not installed gives false.
        for (int i = 0; i < pinfo.size(); i++) {
            if (pinfo.get(i).packageName.equalsIgnoreCase(packeageName)
                    && (pinfo.get(i).versionCode < newVersion)) {

                return true;
            }
        }
        return false;
    }


    //弹窗提示下载并安装apk
    private void doDownloadApk(final String updatemsg, final String downloadurl, final String downloadmode) {


        // The download starts only from the positive-button listener set below.
        DiaFragCommon diaFragcommon = DiaFragCommon.GetFragmetDiacommon(false);

        diaFragcommon.setConetnMsg(updatemsg);
        diaFragcommon.setBtnpositiveTitle("现在下载");
        diaFragcommon.setBtnnegTitle("以后再说");
        diaFragcommon.setCancelable(true);
        diaFragcommon.setMdiaPoslistner(new DiaFragCommon.DialogPosClickListener() {
            @Override
            public void doPositiveClick() {
                if (downloadmode.equals(BROWSER_DOWLOADMODE)) {
                    Uri uri = Uri.parse(downloadurl);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    mactivity.startActivity(intent);

                } else {
                    // The cache file is named after the URL's hashCode, so the same URL always
                    // maps to the same file; for example, a hash of 12345 gives 12345.apk.
                    String savepath = NetUtils.getFileSaveDirOfFile(mactivity, true, null).getAbsolutePath() + "/" + downloadurl.hashCode() + ".apk";
                    File savefile = new File(savepath);
                    // A file left from an earlier download is installed directly only when
                    // NetUtils.isTryInstallBrowserFromCache() allows it. Otherwise the APK is
                    // downloaded again to the same path.
                    if (savefile.exists() && savefile.isFile() && NetUtils.isTryInstallBrowserFromCache()) {
                        installPkg(savepath);
                    } else {
                        try {
                            // deleteOnExit only registers the file for removal when the JVM exits.
                            // The request below writes to the same path, with auto-resume and
                            // auto-rename turned off.
                            savefile.deleteOnExit();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        /**
                         * 下载新的apk
                         */
                        RequestParams requestParams = new RequestParams(downloadurl);
                        requestParams.setHeader("Referer", "--------------Referer-----------test");
                        requestParams.setAutoResume(false);//设置是否在下载是自动断点续传
                        requestParams.setAutoRename(false);//设置是否根据头信息自动命名文件
                        requestParams.setSaveFilePath(savepath);//设置文件的保存的路径(默认为缓存路径)
                        requestParams.setCancelFast(true);//是否可以被立即停止.
                        // Keeps the returned Cancelable so that onProgressCancel can stop this
                        // download.
                        mdownloadcancel = x.http().get(requestParams, new Callback.ProgressCallback<File>() {
                            @Override
                            public void onSuccess(File result) { //下载成功会 ,执行该方法


                                if (mdownloadDia != null && mdownloadDia.isShowing()) {
                                    mdownloadDia.dismiss();
                                    mdownloadcancel = null;
                                }
                                LLog.v("total" + result.getName() + "-----------doDownloadApk--------------------" + result.getPath());
                                /**
                                 * 下载完成安装新版本
                                 */
                                installPkg(result.getPath());


                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                                if (mdownloadDia != null && mdownloadDia.isShowing()) {
                                    mdownloadDia.dismiss();
                                    mdownloadcancel = null;
                                }
                                mdownloadcancel = null;
                                WinToast.toast(mactivity, "下载失败");
                            }

                            @Override
                            public void onCancelled(CancelledException cex) {
                                if (mdownloadDia != null && mdownloadDia.isShowing()) {
                                    mdownloadDia.dismiss();
                                }
                                mdownloadcancel = null;
                                WinToast.toast(mactivity, "已取消下载");
                            }

                            @Override
                            public void onFinished() { //不管成功还是失败都会执行该方法


                                if (mdownloadDia != null && mdownloadDia.isShowing()) {
                                    mdownloadDia.dismiss();
                                }
                                mdownloadcancel = null;
                            }

                            @Override
                            public void onWaiting() {

                                /**
                                 * 显示下载进度条
                                 */

                                if (mdownloadDia == null) {
                                    mdownloadDia = new MdowloadProgressDia(mactivity); //显示下载进度
                                    mdownloadDia.setMprogressCancel(OtherPlatShare2.this);

                                }
                                // Before any byte counts arrive, the bar shows 0 against a fixed
                                // placeholder maximum. onLoading then replaces that maximum with
                                // the real size.
                                mdownloadDia.setMax(20000);
                                mdownloadDia.setProgress(0);
                                if (!mdownloadDia.isShowing()) {
                                    mdownloadDia.show();
                                }
                            }

                            @Override
                            public void onStarted() {//开始下载
                            }


                            @Override
                            public void onLoading(long total, long current, boolean isDownloading) {
                                LLog.v("total" + current + "-------------------------------" + total);
                                if (mdownloadDia == null) {
                                    mdownloadDia = new MdowloadProgressDia(mactivity); //显示下载进度
                                    mdownloadDia.setMprogressCancel(OtherPlatShare2.this);
                                }
                                // Sizes are shown in KiB so they fit in an int. For example, total
                                // 5,242,880 and current 1,048,576 bytes give max 5120 and progress
                                // 1024.
                                mdownloadDia.setMax((int) (total / 1024));

                                mdownloadDia.setProgress((int) (current / 1024));
                                if (!mdownloadDia.isShowing()) {
                                    mdownloadDia.show();
                                }

                            }
                        });


                    }

                }
            }
        });
        // The dialog is shown through the activity's platform FragmentManager, so this must run
        // while the activity can still commit fragment transactions.
        diaFragcommon.show(mcontext.getFragmentManager(), "showupdateDialog");


    }

    /**
     * Builds the APK URI through Update.apkUri and grants read permission so the package installer
     * can open it. Any failure is only printed.
     */
    private void installPkg(String filepath) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(Update.apkUri(mactivity, filepath), "application/vnd.android.package-archive");
            mactivity.startActivity(intent);

        } catch (Exception ex) {

            ex.printStackTrace();

        }
    }

    /**
     * Called by the progress dialog when the user cancels. It stops the request only if one is
     * held and not already cancelled.
     */
    @Override
    public void onProgressCancel() {
        if (mdownloadcancel != null && !mdownloadcancel.isCancelled()) {
            mdownloadcancel.cancel();
        }

    }
}
