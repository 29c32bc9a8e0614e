/*
 * Decides from a server-supplied UpdateBean whether to offer an app update, then drives the
 * download and install. checkUpdate compares the bean's version with the installed versionCode,
 * keeps the bean in mappbean for the dialog's click handler, and shows either a forced or an
 * optional DiaFragCommonapp dialog. On confirm, the APK is opened in a browser or downloaded with
 * xUtils into a file named after the URL's hash, with progress shown in the same dialog, and then
 * passed to the system installer. onProgressCancel stops a running download through the Cancelable
 * kept in mdownloadcancel.
 */
package nsin.service.com.wiget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.view.Gravity;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.Serializable;

import nsin.service.base.NetUtils;
import nsin.service.com.EventMsg.UpdateBean;
import nsin.service.com.uitils.LLog;
import nsin.service.com.wiget.marqueeview.DiaFragCommonapp;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class Update implements Serializable ,MdowloadProgressDia.OnProgressCancel {
	public static final String NODE_ROOT = "oschina";//根节点标签
	public static final String UTF8 = "UTF-8";
	/**
	 * Compared with getApkDownLoadMode(); any mode other than this one downloads inside the app.
	 */
	public static final String BROWSER_DOWLOADMODE = "1";
	public static final String APP_DOWLOADMODE = "0";

	private UpdateBean mappbean;
	private int versionCode = 0;
	
	private MdowloadProgressDia mdownloadDia=null;
	private  Callback.Cancelable mdownloadcancel=null;

	private Activity mactivity=null;
	private String mApkPath;
	public  final static int INSTALLPERMISSIO_REQUESTCODE = 400;

	public Update(Activity mactivity) {
		this.mactivity = mactivity;
	}


	/**
	 * 检查软件更新
	 */
	public void checkUpdate(UpdateBean appBean, boolean isManual) {
		// Returns silently on a missing bean or tips flag, and mappbean keeps whatever bean an
		// earlier call stored.
		if (appBean == null || appBean.getIsShowupdateTips() == null) {
			return;
		}else {
			mappbean = appBean;
			int installedVersionCode = getVersionCode();
			String downloadUrl = mappbean.getApkUrl();

			boolean isShowupdateTips=mappbean.getIsShowupdateTips().equals("1");
			LLog.v("SDFFFFFFFFFFFFFFmappbean.getNowVersionCode() "+mappbean.getNowVersionCode());

			// An update is offered only when the server version is strictly greater; an equal
			// version counts as already latest.
			if (mappbean.getNowVersionCode() > installedVersionCode) {
				boolean isMustUpdate = false;
				if(NetUtils.isStrCanUse(mappbean.getMustUpdateVersion())){
					// The value is a comma-separated list of installed versions that must update.
					// For example, with "3,5" and installed version 5, the loop sets isMustUpdate
					// and stops. An entry that is not an integer makes Integer.parseInt throw
					// NumberFormatException out of checkUpdate.
					String versions[] = NetUtils.convertStrToArray(mappbean.getMustUpdateVersion(), ",");
					// 是否强制更新
					if (versions != null && versions.length >0) {
						for (int i = 0; i < versions.length; i++) {
							int mustUpdateVersion = Integer.parseInt(versions[i]);
							if (mustUpdateVersion == installedVersionCode) {
								isMustUpdate = true;
								break;
							}
						}
					}
				}

					if (isMustUpdate) {
						showupdateDialog(true);
					}else {
						// Because && binds tighter than ||, the optional dialog shows either when
						// tips are on and this bean has not shown it yet, or whenever isManual is
						// false, whatever the flag says.
						if(isShowupdateTips&&!mappbean.ishashowUpdateMsg()||!isManual){
							showupdateDialog(false);
							mappbean.setIshashowUpdateMsg(true);
						}
					}

			}else {// 已经是最新版本
				// When already up to date, the notice appears only for isManual false.
				if(!isManual){
					showNoneedupdateDialog() ;
				}
			}
		}
	}

	DiaFragCommonapp mdia;
	/**
	 * iscancle true means a forced update: the must-update log, a dialog that cannot be cancelled
	 * and no refuse button. False gives the changelog, a cancelable dialog and a refuse button.
	 */
	private void showupdateDialog(boolean iscancle) {
        NetUtils.verifyStoragePermissions(mactivity) ;
		mdia = DiaFragCommonapp.GetFragmetDiacommon(iscancle);
		mdia.setContentGravty(Gravity.LEFT);
		String posBtntext="";
		mdia.setdiaTitleMsg("版本更新");
		if(iscancle){
			mdia.setConetnMsg(mappbean.getMustUpdateLog());
			mdia.setCancelable(false);

			posBtntext="下载";
		}else {
			mdia.setConetnMsg(mappbean.getChangeLog());
			mdia.setCancelable(true);
			mdia.setBtnnegTitle("残忍拒绝");
			posBtntext="现在下载";

		}
		mdia.setBtnpositiveTitle(posBtntext);

		mdia.setMdiaPoslistner(new DiaFragCommonapp.DialogPosClickListener() {
			@Override
			public void doPositiveClick() {
				if (mappbean.getApkDownLoadMode().equals(BROWSER_DOWLOADMODE)) {
					String newAddress = mappbean.getApkUrl();
					Uri uri = Uri.parse(newAddress);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					mactivity.startActivity(intent);
				} else {
					// String.hashCode of the same URL is always the same, so repeated attempts
					// reuse one path, for example dir/-1234567.apk (the hash can be negative).
					String apkPath = NetUtils.getFileSaveDirOfFile(mactivity,true,null).getAbsolutePath() + "/" + mappbean.getApkUrl().hashCode() + ".apk";

					final File file = new File(apkPath);
					// A complete cached file is installed only when NetUtils also allows it; the
					// return skips the download.
					if (file.exists() && file.isFile() && NetUtils.isTryInstallYzbaoFromCache()) {
						try {
							installPkg(apkPath);
						} catch (Exception e) {
							e.printStackTrace();
						}
						return;
					}
					//删除无用文件
					try {
						// deleteOnExit only registers the path for deletion when the VM exits, so
						// the file stays, and setAutoResume can continue a partial download in it.
						file.deleteOnExit();
					} catch (Exception e) {
						e.printStackTrace();
					}


					// The same URL is both the request and the source of the cache file name. The
					// Cancelable returned by the get call is kept for onProgressCancel.
					RequestParams requestParams = new RequestParams(mappbean.getApkUrl());
					// 添加请求头, 有的网站需要
					requestParams.addHeader("Referer", NetUtils.BaseOnlineUrl);
					//是否使用断点下载(默认不使用, true)
					requestParams.setAutoResume(true);
					//是否自动根据服务器的文件命名(默认false, true)
					requestParams.setAutoRename(false);
					//保存地址
					requestParams.setSaveFilePath(apkPath);
					//是否在下载时就取消后台线程
					requestParams.setCancelFast(true);

					//下载
					mdownloadcancel= org.xutils.x.http().get(requestParams, new Callback.ProgressCallback<File>() {
						@Override
						public void onSuccess(final File apkFile) {
							// Closes the progress dialog before the installer starts; onFinished
							// closes it again afterwards.
							mdia.dismiss();
							try {
								installPkg(apkFile.getPath());
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onError(Throwable ex, boolean isOnCallback) {
							WinToast.toast(mactivity, "下载失败");
						} @Override
						public void onCancelled(CancelledException e) {
							// mdownloadcancel is cleared only when mdownloadDia is showing.
							if(mdownloadDia!=null&&mdownloadDia.isShowing()){
								mdownloadDia.dismiss();
								mdownloadcancel=null;
							}
							WinToast.toast(mactivity, "已取消下载");
						}

						@Override
						public void onFinished() {
							// onFinished follows success, error and cancel alike, so the dialog
							// also closes after a failed download.
							mdia.dismiss();

						}

						@Override
						public void onWaiting() {
						}

						/**
						 * 开始下载, 仅执行一次.
						 */
						@Override
						public void onStarted() {
						}

						/**
						 * 下载中不停的回调.
						 */
						@Override
						public void onLoading(long total, long current, boolean isDownloading) {
							// Progress is in whole KB. For example, 2048000 of total bytes with
							// 1024000 done gives 1000/2000.0*100 = 50.0. When total is under 1024,
							// totalKb is 0 and the double division yields NaN or Infinity instead
							// of throwing.
							long totalKb=total/1024;
							long currentKb=current/1024;

							mdia.setProcess(currentKb/(totalKb*1.0d)*100);
						}
					});
				}
			}
		});
		mdia.show(mactivity.getFragmentManager(),"showupdateDialog");

	}

	private void installPkg(String filepath) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// The read-URI grant lets the installer open the content Uri from apkUri; NEW_TASK
			// allows the start from any context.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);

			intent.setDataAndType(apkUri(mactivity, filepath), "application/vnd.android.package-archive");
			// Any failure, such as no activity able to handle the intent, is only printed.
			mactivity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The downloaded apk's Uri for the installer (also for BrowserShare2 and OtherPlatShare2): from
	 * Android 7 a file: Uri may not leave the app, so the installer reads it through the FileProvider.
	 */
	static Uri apkUri(Context context, String filepath) {
		// The FileProvider authority must match a provider declared for this package, or
		// getUriForFile throws IllegalArgumentException.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
				? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(filepath))
				: Uri.parse("file://" + filepath);
	}

	private void showNoneedupdateDialog() {
		DiaFragCommonapp dia=DiaFragCommonapp.GetFragmetDiacommon(true);
		dia.setConetnMsg("亲，当前版本已经是最新版本啦");
		dia.setCancelable(true);
		dia.setBtnnegTitle("以后再说");
		dia.setBtnpositiveTitle("知道了");
		dia.show(mactivity.getFragmentManager(),"showupdateDialog");
	}


	public static String[] convertStrToArray(String str,String split) {
   		// Returns null when NetUtils.isStrCanUse rejects either argument. String.split reads split
   		// as a regular expression and drops trailing empty entries.
   		return (NetUtils.isStrCanUse(str)&&NetUtils.isStrCanUse(split)) ? str.split(split) : null;
	}

	/**
	 * 获取软件版本号
	 */
	public int getVersionCode() {
		// Uses the int versionCode field to match the server's integer version numbers.
		return getPackageInfo(mactivity).versionCode;
	}
	public static PackageInfo getPackageInfo(Context context) {
		try {
			PackageManager pm = context.getPackageManager();
			return pm.getPackageInfo(context.getPackageName(),
					PackageManager.GET_CONFIGURATIONS);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void onProgressCancel() {
		// Cancels only a download that is still running; xUtils then calls onCancelled.
		if(mdownloadcancel!=null&&!mdownloadcancel.isCancelled()){
			mdownloadcancel.cancel();
		}
	}
}
