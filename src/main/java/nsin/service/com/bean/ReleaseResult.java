/*
 * Wraps a list of entries that each give an info_id and a pay_amount, both held as strings.
 */
package nsin.service.com.bean;

import java.util.List;
import nsin.service.com.EventMsg.BaseBean;

/**
 * Description : 发布信息的返回：新信息的 id 和要支付的金额
 */
public class ReleaseResult extends BaseBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String info_id;
        /**
         * A String, not a number, so arithmetic on the amount needs parsing first.
         */
        private String pay_amount;

        public String getInfo_id() {
            return info_id;
        }

        public String getPay_amount() {
            return pay_amount;
        }
    }
}
