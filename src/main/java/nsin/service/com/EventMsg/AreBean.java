/*
 * Gson bean of the area list reply, extending BaseBean: data holds rows of an id and a name, read
 * only through getters.
 */
package nsin.service.com.EventMsg;

import java.util.List;

/**
 * Description : 地区列表（省、市、区三级）
 */
public class AreBean extends BaseBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
