/*
 * Gson bean of the detail reply. data is a list of DataBean, each with an entry's text, image
 * URLs, contact, location and price, plus an extra_info list. Every field is a String or a list,
 * so a JSON number sent for any of them is read as its text. Any key missing from the reply leaves
 * its field null, and there are only getters, so the bean is read-only after parsing.
 */
package nsin.service.com.EventMsg;

import java.util.List;

/**
 * Description : 信息详情（infoDetail）
 */
public class DetailBean extends BaseBean {
    /**
     * Stays null, not an empty list, when the reply has no data key.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * menu_id is a String here (compared with "15"); the server sends a number, which Gson reads as a String.
     */
    public static class DataBean {
        private String menu_id;
        private String title;
        private String main_info;
        /**
         * Image URLs as plain strings; null when the key is missing.
         */
        private List<String> img;
        private String contacts;
        private String phone;
        private String address;
        /**
         * Latitude and longitude are kept as text, so turning them into coordinates needs a parse
         * that can fail on empty or malformed input.
         */
        private String latitude;
        private String longitude;
        /**
         * Also text, so any arithmetic on the price needs a parse first.
         */
        private String start_price;
        private List<ExtraInfoBean> extra_info;

        public String getMenu_id() {
            return menu_id;
        }

        public String getTitle() {
            return title;
        }

        public String getMain_info() {
            return main_info;
        }

        public List<String> getImg() {
            return img;
        }

        public String getContacts() {
            return contacts;
        }

        public String getPhone() {
            return phone;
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

        public String getStart_price() {
            return start_price;
        }

        public List<ExtraInfoBean> getExtra_info() {
            return extra_info;
        }

        /**
         * One class carries both car fields (plate, brand, prices, mileage, dates, seats) and song
         * fields (title, singer). Gson leaves null every field the reply omits, so a row usually
         * has only part of them filled.
         */
        public static class ExtraInfoBean {
            private String plate;
            private String brand;
            private String total_price;
            private String low_price;
            private String color;
            private String vol;
            private String gear;
            private String buy_time;
            private String mileage;
            private String auditor_time;
            private String first_pay;
            private String month_pay;
            private String seat;
            private String song_title;
            private String singer;

            public String getPlate() {
                return plate;
            }

            public String getBrand() {
                return brand;
            }

            public String getTotal_price() {
                return total_price;
            }

            public String getLow_price() {
                return low_price;
            }

            public String getColor() {
                return color;
            }

            public String getVol() {
                return vol;
            }

            public String getGear() {
                return gear;
            }

            public String getBuy_time() {
                return buy_time;
            }

            public String getMileage() {
                return mileage;
            }

            public String getAuditor_time() {
                return auditor_time;
            }

            public String getFirst_pay() {
                return first_pay;
            }

            public String getMonth_pay() {
                return month_pay;
            }

            public String getSeat() {
                return seat;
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
