/*
 * Holds a payment-order response as a list of entries with read-only string fields plus one int
 * timestamp; which fields are filled depends on the response.
 */
package nsin.service.com.bean;

import com.google.gson.annotations.SerializedName;
import java.util.List;
import nsin.service.com.EventMsg.BaseBean;

/**
 * Description : 支付下单的返回：支付宝的 body，或微信的调起参数
 */
public class PayInfoResult extends BaseBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String body;
        private String appid;
        private String partnerid;
        private String prepayid;
        private String noncestr;
        /**
         * Gson reads the JSON key "package" into packageX, since package is a reserved Java word
         * and cannot name a field.
         */
        @SerializedName("package")
        private String packageX;
        /**
         * Held as an int, so a value beyond Integer.MAX_VALUE would not fit.
         */
        private int timestamp;
        private String sign;

        public String getBody() {
            return body;
        }

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getPackageX() {
            return packageX;
        }

        public int getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
