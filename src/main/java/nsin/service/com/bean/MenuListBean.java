/*
 * Holds a parsed response whose data list carries menu entries, each with numeric ids, a name and
 * an icon URL; after parsing, only id and menu_id can be changed.
 */
package nsin.service.com.bean;

import java.util.List;
import nsin.service.com.EventMsg.BaseBean;

/**
 * Description : 发布分类列表
 */
public class MenuListBean extends BaseBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private int menu_id;
        private String name;
        private String icon_url;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getMenu_id() {
            return menu_id;
        }

        public void setMenu_id(int menu_id) {
            this.menu_id = menu_id;
        }

        public String getName() {
            return name;
        }

        /**
         * Returned as stored; nothing here checks the URL or adds a prefix to it.
         */
        public String getIcon_url() {
            return icon_url;
        }
    }
}
