/*
 * Gson bean of the list replies. data is a list of DataBean rows, each with ids, display text, pay
 * and contact fields, location, score, prices and an extra_info list. is_collect has a setter, so
 * a row already parsed can have its collect state changed; every other field is set only by
 * parsing.
 */
package nsin.service.com.EventMsg;

import java.util.List;

/**
 * Description : 信息列表（搜索、分类列表、我的发布、我的收藏）
 */
public class InfoListBean extends BaseBean {
    /**
     * Stays null, not empty, when the reply omits data.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private int menu_id;
        private String title;
        private String img;
        private String avatar;
        private String profile;
        /**
         * Flags are ints, so a row without these keys reads as 0.
         */
        private int is_recommend;
        private int is_collect;
        private String c_time;
        private int is_pay;
        /**
         * pay_amount, score and start_price are Strings, so any numeric use of them needs a parse
         * first.
         */
        private String pay_amount;
        private String contacts;
        private String contacts_phone;
        private String address;
        /**
         * Coordinates kept as text, like in DetailBean.
         */
        private String latitude;
        private String longitude;
        private String score;
        private String start_price;
        private String service_info;
        private String promotion_info;
        private List<ExtraInfoBean> extra_info;

        public int getId() {
            return id;
        }

        public int getMenu_id() {
            return menu_id;
        }

        public String getTitle() {
            return title;
        }

        public String getImg() {
            return img;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getProfile() {
            return profile;
        }

        public int getIs_recommend() {
            return is_recommend;
        }

        public int getIs_collect() {
            return is_collect;
        }

        /**
         * The only setter in the row, so a list row's collect flag can change in place after a
         * collect or uncollect reply.
         */
        public void setIs_collect(int is_collect) {
            this.is_collect = is_collect;
        }

        public String getC_time() {
            return c_time;
        }

        public int getIs_pay() {
            return is_pay;
        }

        public String getPay_amount() {
            return pay_amount;
        }

        public String getContacts() {
            return contacts;
        }

        public String getContacts_phone() {
            return contacts_phone;
        }

        public String getAddress() {
            return address;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getScore() {
            return score;
        }

        public String getStart_price() {
            return start_price;
        }

        public String getService_info() {
            return service_info;
        }

        public String getPromotion_info() {
            return promotion_info;
        }

        public List<ExtraInfoBean> getExtra_info() {
            return extra_info;
        }

        /**
         * Car fields plus song title and singer; fields absent from a row stay null.
         */
        public static class ExtraInfoBean {
            private String buy_time;
            private String mileage;
            private String total_price;
            private String first_pay;
            private String song_title;
            private String singer;

            public String getBuy_time() {
                return buy_time;
            }

            public String getMileage() {
                return mileage;
            }

            public String getTotal_price() {
                return total_price;
            }

            public String getFirst_pay() {
                return first_pay;
            }

            public String getSong_title() {
                return song_title;
            }

            public String getSinger() {
                return singer;
            }
        }
    }
}
