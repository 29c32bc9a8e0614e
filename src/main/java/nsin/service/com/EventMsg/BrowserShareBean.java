/*
 * Reply to the browser-share query: a share mode, an APK download mode and a list of third-party
 * browsers. ShareBrowser holds one browser entry, with its download mode, name, package, the
 * activity that opens its download page, and a download URL. The outer fields come on top of
 * BaseBean's code and msg, so callers check those first. There are only plain accessors and no
 * validation.
 */
package nsin.service.com.EventMsg;

import java.util.List;

/**
 * 分享浏览器、浏览器分享相关字段
 */

public class BrowserShareBean extends BaseBean {
    /**
     * 返回字段 解析
     * shareMode	浏览器分享方式
     * apkDownLoadMode	浏览器apk下载方式
     * shareBrowser	第三方浏览器信息
     * |-downloadMode 下载方式
     * |-browserNm 浏览器名称
     * |-packageNm  包名
     * |-activity  打开浏览器下载页的activity地址
     * |-downloadurl  第三方浏览器下载地址
     */
    private int shareMode;
    /**
     * Kept as a String even though shareMode is an int, so callers compare this value as text.
     */
    private String apkDownLoadMode;
    /**
     * The getter hands back this same list, so a caller that edits it changes the bean.
     */
    private List<ShareBrowser> shareBrowser;

    public int getShareMode() {
        return shareMode;
    }

    public void setShareMode(int shareMode) {
        this.shareMode = shareMode;
    }

    public String getApkDownLoadMode() {
        return apkDownLoadMode;
    }

    public void setApkDownLoadMode(String apkDownLoadMode) {
        this.apkDownLoadMode = apkDownLoadMode;
    }

    public List<ShareBrowser> getShareBrowser() {
        return shareBrowser;
    }

    public void setShareBrowser(List<ShareBrowser> shareBrowser) {
        this.shareBrowser = shareBrowser;
    }


    /**
     * Static, so the parser or caller can create an entry without an enclosing BrowserShareBean.
     */
    public static class ShareBrowser {
        private String downloadMode;
        private String browserNm;
        private String packageNm;
        private String activity;
        private String downloadurl;

        public String getDownloadMode() {
            return downloadMode;
        }

        public void setDownloadMode(String downloadMode) {
            this.downloadMode = downloadMode;
        }

        public String getBrowserNm() {
            return browserNm;
        }

        public void setBrowserNm(String browserNm) {
            this.browserNm = browserNm;
        }

        public String getPackageNm() {
            return packageNm;
        }

        public void setPackageNm(String packageNm) {
            this.packageNm = packageNm;
        }

        public String getActivity() {
            return activity;
        }

        public void setActivity(String activity) {
            this.activity = activity;
        }

        public String getDownloadurl() {
            return downloadurl;
        }

        public void setDownloadurl(String downloadurl) {
            this.downloadurl = downloadurl;
        }
    }
}
