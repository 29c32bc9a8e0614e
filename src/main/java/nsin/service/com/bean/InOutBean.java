/*
 * Gson bean of the money log reply: data lists rows of type, amount, remark and time. amount is
 * text, so summing needs a parse, and type is an int that reads 0 when missing.
 */
package nsin.service.com.bean;

import java.util.List;
import nsin.service.com.EventMsg.BaseBean;

/**
 * Description : 钱包收支明细（moneyLog）：type 1、4 收入，2、3 支出
 */
public class InOutBean extends BaseBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int type;
        private String amount;
        private String remark;
        private String c_time;

        public int getType() {
            return type;
        }

        public String getAmount() {
            return amount;
        }

        public String getRemark() {
            return remark;
        }

        public String getC_time() {
            return c_time;
        }
    }
}
