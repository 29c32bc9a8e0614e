/*
 * Wraps a list of phone entries, each pairing a phone string with a checked flag that callers
 * toggle through setChecked.
 */
package nsin.service.com.bean;

import java.util.List;
import nsin.service.com.EventMsg.BaseBean;

/**
 * Description : 客服电话列表；checked 只在客户端用（单选）
 */
public class NumberBean extends BaseBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String phone;
        /**
         * Defaults to false until setChecked runs.
         */
        private boolean checked;

        public String getPhone() {
            return phone;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
