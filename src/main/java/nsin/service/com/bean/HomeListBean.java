/*
 * The nested ListBean holds one row of the home list with every field the three IndexBean entry
 * kinds carry, so one class can store an eliminate, car or repair row. Fields are filled one by
 * one through setters, and any field left unset keeps null or 0. extra_info holds a single
 * IndexBean car ExtraInfoBean rather than a list. The outer class has no fields of its own.
 */
package nsin.service.com.bean;

import nsin.service.com.EventMsg.IndexBean;

/**
 * Description : 首页列表的一行（分组标题或信息），由 IndexBean 的三组数据拼成
 */
public class HomeListBean {
    /**
     * Static, so it can be made without an outer HomeListBean instance.
     */
    public static class ListBean {
        private int id;
        private int menu_id;
        private String menu_name;
        private String title;
        private String img;
        private String avatar;
        private String nickname;
        /**
         * profile exists only on IndexBean eliminate rows and address only on repair rows, so for
         * other rows these stay null unless set.
         */
        private String profile;
        /**
         * Ints, so a row built without setting them reads as 0.
         */
        private int is_recommend;
        private int is_collect;
        private String c_time;
        private String service_info;
        private String address;
        /**
         * One element, not the list CarBean holds; null for rows that are not cars unless it is
         * set.
         */
        private IndexBean.DataBean.CarBean.ExtraInfoBean extra_info;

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

        public String getMenu_name() {
            return menu_name;
        }

        public void setMenu_name(String menu_name) {
            this.menu_name = menu_name;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getProfile() {
            return profile;
        }

        public void setProfile(String profile) {
            this.profile = profile;
        }

        public int getIs_recommend() {
            return is_recommend;
        }

        public void setIs_recommend(int is_recommend) {
            this.is_recommend = is_recommend;
        }

        public int getIs_collect() {
            return is_collect;
        }

        public void setIs_collect(int is_collect) {
            this.is_collect = is_collect;
        }

        public String getC_time() {
            return c_time;
        }

        public void setC_time(String c_time) {
            this.c_time = c_time;
        }

        public String getService_info() {
            return service_info;
        }

        public void setService_info(String service_info) {
            this.service_info = service_info;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public IndexBean.DataBean.CarBean.ExtraInfoBean getExtra_info() {
            return extra_info;
        }

        public void setExtra_info(IndexBean.DataBean.CarBean.ExtraInfoBean extra_info) {
            this.extra_info = extra_info;
        }
    }
}
