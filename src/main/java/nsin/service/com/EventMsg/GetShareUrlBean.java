/*
 * Share reply: BaseBean's code and msg, a position string, and a ServiceData block with a title
 * and three separately kept URL fields. Nothing here picks which URL to use; that choice is left
 * to the caller.
 */
package nsin.service.com.EventMsg;

/**
 * 分享实体
 */
public class GetShareUrlBean extends BaseBean{
    /**
     * A constant marker with no accessor; it adds no parsed data.
     */
    private final String GetShareUrlBean = "GetShareUrlBean";
    private String positon;

    public String getPositon() {
        return positon;
    }

    public void setPositon(String positon) {
        this.positon = positon;
    }

    private ServiceData serviceData;

    public ServiceData getServiceData() {
        return serviceData;
    }

    public void setServiceData(ServiceData serviceData) {
        this.serviceData = serviceData;
    }


    /**
     * Non-static inner class, so every instance is tied to an enclosing GetShareUrlBean, unlike
     * the static nested beans in the other replies.
     */
    public class ServiceData {
        /**
         * share_url and shareUrl both map to separate JSON keys, so each is set only from its own
         * key.
         */
        private String share_url;
        private String title;
        private String shareUrl2;
        private String shareUrl;

        public String getShare_url() {
            return share_url;
        }

        public void setShare_url(String share_url) {
            this.share_url = share_url;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getShareUrl2() {
            return shareUrl2;
        }

        public void setShareUrl2(String shareUrl2) {
            this.shareUrl2 = shareUrl2;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }
    }

}
