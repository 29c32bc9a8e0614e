/*
 * Reply describing sharing through a helper app and other platforms. The top-level strings give
 * tips for downloading and updating the helper, its current version, name, package and download
 * URL. shareByotherInfolist lists the other platforms, each as a ShareotherInfolist with a
 * download URL, package, app id, name and a download flag. All values are Strings, copied straight
 * from the JSON, with no logic. Callers check BaseBean's code first.
 */
package nsin.service.com.EventMsg;

import java.util.List;

public class OtherPlatShareBean extends BaseBean{
    /**
     * These helper fields are independent strings; nothing here compares nowhelperVersion with an
     * installed version.
     */
    private String downhelperTips;
    private String helperUpdateTips;
    private String nowhelperVersion;
    private String shareHelpername;
    private String shareHelperPkgname;
    private String shareHelperdownloagurl;


    /**
     * Returned by reference from the getter; a caller that changes the list changes this bean.
     */
    private List<ShareotherInfolist> shareByotherInfolist;
    public String getDownhelperTips() {
        return downhelperTips;
    }

    public void setDownhelperTips(String downhelperTips) {
        this.downhelperTips = downhelperTips;
    }

    public String getHelperUpdateTips() {
        return helperUpdateTips;
    }

    public void setHelperUpdateTips(String helperUpdateTips) {
        this.helperUpdateTips = helperUpdateTips;
    }

    public String getNowhelperVersion() {
        return nowhelperVersion;
    }

    public void setNowhelperVersion(String nowhelperVersion) {
        this.nowhelperVersion = nowhelperVersion;
    }

    public String getShareHelpername() {
        return shareHelpername;
    }

    public void setShareHelpername(String shareHelpername) {
        this.shareHelpername = shareHelpername;
    }

    public String getShareHelperPkgname() {
        return shareHelperPkgname;
    }

    public void setShareHelperPkgname(String shareHelperPkgname) {
        this.shareHelperPkgname = shareHelperPkgname;
    }

    public String getShareHelperdownloagurl() {
        return shareHelperdownloagurl;
    }

    public void setShareHelperdownloagurl(String shareHelperdownloagurl) {
        this.shareHelperdownloagurl = shareHelperdownloagurl;
    }

    /**
     * The qualified type OtherPlatShareBean.ShareotherInfolist is the same type as the field's
     * simple name, so no conversion happens.
     */
    public List<OtherPlatShareBean.ShareotherInfolist> getShareByotherInfolist() {
        return shareByotherInfolist;
    }

    public void setShareByotherInfolist(List<OtherPlatShareBean.ShareotherInfolist> shareByotherInfolist) {
        this.shareByotherInfolist = shareByotherInfolist;
    }

    /**
     * Static, so entries can be built without an outer OtherPlatShareBean.
     */
    public static class ShareotherInfolist{

        /**
         * Stored as a String, not a boolean, so callers test it by text comparison.
         */
        private String isrecdownload;
        private String downloadurl;
        private String pkgname;
        /**
         * The app id is kept as text, so ids with leading zeros or letters survive.
         */
        private String appid;


        private String name;

        public String getIsrecdownload() {
            return isrecdownload;
        }

        public void setIsrecdownload(String isrecdownload) {
            this.isrecdownload = isrecdownload;
        }

        public String getDownloadurl() {
            return downloadurl;
        }

        public void setDownloadurl(String downloadurl) {
            this.downloadurl = downloadurl;
        }

        public String getPkgname() {
            return pkgname;
        }

        public void setPkgname(String pkgname) {
            this.pkgname = pkgname;
        }

        public String getAppid() {
            return appid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
