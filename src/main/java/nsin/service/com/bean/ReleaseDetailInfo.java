/*
 * Wraps a list of detail entries that extend DetailBean.DataBean, so each carries the inherited
 * fields plus id, menu_name, service_info and score.
 */
package nsin.service.com.bean;

import java.util.List;

import nsin.service.com.EventMsg.BaseBean;
import nsin.service.com.EventMsg.DetailBean;

/**
 * Description : 编辑发布时读取的信息详情（infoDetail）：详情的字段，加上编辑表单要填回的字段
 */
public class ReleaseDetailInfo extends BaseBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean extends DetailBean.DataBean {
        private String id;
        private String menu_name;
        private String service_info;
        /**
         * Kept as a String, so any numeric use needs parsing by the caller.
         */
        private String score;

        public String getId() {
            return id;
        }

        public String getMenu_name() {
            return menu_name;
        }

        public String getService_info() {
            return service_info;
        }

        public String getScore() {
            return score;
        }
    }
}
