/*
 * Wraps a list of user profile entries; every field is read-only, with ids, codes, level and
 * counts held as ints and money, frozen money and sex held as strings.
 */
package nsin.service.com.bean;

import java.util.List;
import nsin.service.com.EventMsg.BaseBean;

/**
 * Description : 用户信息（userInfo）
 */
public class UserInfoBean extends BaseBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String nickname;
        private String avatar;
        private String phone;
        /**
         * An int, unlike the string phone, so leading zeros cannot be kept.
         */
        private int self_code;
        private String sex;
        private int level;
        /**
         * Money amounts stay strings here, so their format is whatever the response supplies;
         * parse them before comparing.
         */
        private String money;
        private String frozen_money;
        private String profile;
        /**
         * An int flag rather than a boolean; the code here gives no meaning to its values.
         */
        private int is_set_pay;
        private int info_count;

        public int getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getPhone() {
            return phone;
        }

        public int getSelf_code() {
            return self_code;
        }

        public String getSex() {
            return sex;
        }

        public int getLevel() {
            return level;
        }

        public String getMoney() {
            return money;
        }

        public String getFrozen_money() {
            return frozen_money;
        }

        public String getProfile() {
            return profile;
        }

        public int getIs_set_pay() {
            return is_set_pay;
        }

        public int getInfo_count() {
            return info_count;
        }
    }
}
