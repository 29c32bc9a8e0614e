package nsin.service.com.EventMsg;

import java.util.List;

/**
 * Description : 分类列表（menuList）
 */
public class MenuBean extends BaseBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private int menu_id;
        private String name;

        public int getId() {
            return id;
        }

        public int getMenu_id() {
            return menu_id;
        }

        public String getName() {
            return name;
        }
    }
}
