package nsin.service.com.bean;

import java.util.List;
import nsin.service.com.EventMsg.BaseBean;

/**
 * Description : 编辑发布时读取的信息详情（infoDetail）
 */
public class ReleaseDetailInfo extends BaseBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String menu_id;
        private String menu_name;
        private String title;
        private String main_info;
        private List<String> img;
        private String contacts;
        private String phone;
        private String address;
        private String latitude;
        private String longitude;
        private String service_info;
        private String score;
        private String start_price;
        private List<ExtraInfoBean> extra_info;

        public String getId() {
            return id;
        }

        public String getMenu_id() {
            return menu_id;
        }

        public String getMenu_name() {
            return menu_name;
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

        public String getService_info() {
            return service_info;
        }

        public String getScore() {
            return score;
        }

        public String getStart_price() {
            return start_price;
        }

        public List<ExtraInfoBean> getExtra_info() {
            return extra_info;
        }

        public static class ExtraInfoBean {
            private String plate;
            private String seat;
            private String mileage;
            private String gear;
            private String buy_time;
            private String brand;
            private String color;
            private String auditor_time;
            private String vol;
            private String first_pay;
            private String month_pay;
            private String total_price;
            private String song_title;
            private String singer;

            public String getPlate() {
                return plate;
            }

            public String getSeat() {
                return seat;
            }

            public String getMileage() {
                return mileage;
            }

            public String getGear() {
                return gear;
            }

            public String getBuy_time() {
                return buy_time;
            }

            public String getBrand() {
                return brand;
            }

            public String getColor() {
                return color;
            }

            public String getAuditor_time() {
                return auditor_time;
            }

            public String getVol() {
                return vol;
            }

            public String getFirst_pay() {
                return first_pay;
            }

            public String getMonth_pay() {
                return month_pay;
            }

            public String getTotal_price() {
                return total_price;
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
