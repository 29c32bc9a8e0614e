/*
 * Reply to the update check. On top of BaseBean's code and msg, it carries the latest version name
 * and code, the version that forces an update and its log, tips text and whether to show it, the
 * APK URL and its download mode, and a share-mode string. It does no comparisons itself: deciding
 * whether an update is due, or forced, is left to callers reading these values. ishashowUpdateMsg
 * is the only field with an initializer, false, so it reads false until a setter or the parser
 * sets it.
 */
package nsin.service.com.EventMsg;

/**
 * 获取更新的版本
 */


public class UpdateBean extends BaseBean {

    /**
     * Plain text for display; it is shown or hidden according to isShowupdateTips, which is itself
     * a String.
     */
    private String updateTips;
    private String changeLog;
    //当前app 最新版本 如1.0.0
    private String nowVersionName;
    //当前app 最新版本的vcode 如2
    private int nowVersionCode;
    //强制更新所到的版本
    private String mustUpdateVersion;
    /**
     * Kept apart from changeLog, so a forced update can show its own log text.
     */
    private String mustUpdateLog;
    //显示升级提示语
    private String isShowupdateTips;
    /**
     * A String, while BrowserShareBean holds a field of the same name, so both replies carry this
     * mode separately.
     */
    private String apkDownLoadMode;
    private String apkUrl;
    //是否弹出更新版本弹窗的标志位
    private boolean ishashowUpdateMsg = false;

    /**
     * Snake-case name, so its JSON key keeps the underscores.
     */
    private String wechat_shoutu_share_mode;

    public String getWechat_shoutu_share_mode() {
        return wechat_shoutu_share_mode;
    }

    public void setWechat_shoutu_share_mode(String wechat_shoutu_share_mode) {
        this.wechat_shoutu_share_mode = wechat_shoutu_share_mode;
    }

    public String getMustUpdateVersion() {
        return mustUpdateVersion;
    }

    public void setMustUpdateVersion(String mustUpdateVersion) {
        this.mustUpdateVersion = mustUpdateVersion;
    }

    public String getIsShowupdateTips() {
        return isShowupdateTips;
    }

    public void setIsShowupdateTips(String isShowupdateTips) {
        this.isShowupdateTips = isShowupdateTips;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    /**
     * The getter name drops the usual "is"/"get" prefix form, so tools that look for bean-style
     * accessors may not match it.
     */
    public boolean ishashowUpdateMsg() {
        return ishashowUpdateMsg;
    }

    public void setIshashowUpdateMsg(boolean ishashowUpdateMsg) {
        this.ishashowUpdateMsg = ishashowUpdateMsg;
    }

    public String getApkDownLoadMode() {
        return apkDownLoadMode;
    }
    public void setApkDownLoadMode(String apkDownLoadMode) {
        this.apkDownLoadMode = apkDownLoadMode;
    }

    public String getMustUpdateLog() {
        return mustUpdateLog;
    }

    public void setMustUpdateLog(String mustUpdateLog) {
        this.mustUpdateLog = mustUpdateLog;
    }

    public String getNowVersionName() {
        return nowVersionName;
    }

    public void setNowVersionName(String nowVersionName) {
        this.nowVersionName = nowVersionName;
    }

    public String getChangeLog() {
        return changeLog;
    }

    public void setChangeLog(String changeLog) {
        this.changeLog = changeLog;
    }

    /**
     * An int, while mustUpdateVersion is a String. For example, deciding whether code 2 is past a
     * forced "1.0.0" needs the caller to compare name strings, not this number.
     */
    public int getNowVersionCode() {
        return nowVersionCode;
    }

    public void setNowVersionCode(int nowVersionCode) {
        this.nowVersionCode = nowVersionCode;
    }

    public String getUpdateTips() {
        return updateTips;
    }

    public void setUpdateTips(String updateTips) {
        this.updateTips = updateTips;
    }


}
