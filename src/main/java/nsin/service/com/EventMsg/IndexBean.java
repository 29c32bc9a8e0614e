/*
 * Gson bean of the home page reply. data is one object holding five lists: banners, menu cells,
 * and three lists of entries. The three entry classes extend ItemBean, so Gson fills the shared
 * fields from each row and the subclass adds its own. Any list or field missing from the reply
 * stays null, or 0 for an int. There are only getters, so the bean is read-only after parsing.
 */
package nsin.service.com.EventMsg;

import java.util.List;

/**
 * Description : 首页数据：轮播图、分类宫格，以及驾照销分、二手车、汽车维修三组已支付的信息
 */
public class IndexBean extends BaseBean {
    /**
     * Null when the reply has no data object, so every getter below needs that checked first.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<BannerBean> banner;
        private List<MenuBean> menu;
        private List<EliminateBean> eliminate;
        private List<CarBean> car;
        private List<CarRepairBean> car_repair;

        public List<BannerBean> getBanner() {
            return banner;
        }

        public List<MenuBean> getMenu() {
            return menu;
        }

        public List<EliminateBean> getEliminate() {
            return eliminate;
        }

        public List<CarBean> getCar() {
            return car;
        }

        public List<CarRepairBean> getCar_repair() {
            return car_repair;
        }

        /**
         * One carousel slide: the image URL and the URL it links to.
         */
        public static class BannerBean {
            private String img_url;
            private String link_url;

            public String getImg_url() {
                return img_url;
            }

            public String getLink_url() {
                return link_url;
            }
        }

        /**
         * One grid cell; GridAdapter shows its icon_url and name.
         */
        public static class MenuBean {
            private int id;
            private String name;
            private String icon_url;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getIcon_url() {
                return icon_url;
            }
        }

        /**
         * What every row of the three lists has; each list's rows add their own fields.
         */
        public static class ItemBean {
            /**
             * Shared row fields. menu_id is an int here, unlike DetailBean, where it is a String.
             */
            private int id;
            private int menu_id;
            private String menu_name;
            private String title;
            private String img;
            private String avatar;
            private String nickname;
            /**
             * Flags are ints; a missing key leaves 0, since Gson keeps a primitive at its default.
             */
            private int is_recommend;
            private int is_collect;
            private String c_time;

            public int getId() {
                return id;
            }

            public int getMenu_id() {
                return menu_id;
            }

            public String getMenu_name() {
                return menu_name;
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

            public String getNickname() {
                return nickname;
            }

            public int getIs_recommend() {
                return is_recommend;
            }

            public int getIs_collect() {
                return is_collect;
            }

            public String getC_time() {
                return c_time;
            }
        }

        /**
         * Rows of the eliminate list add profile and service_info to the shared fields.
         */
        public static class EliminateBean extends ItemBean {
            private String profile;
            private String service_info;

            public String getProfile() {
                return profile;
            }

            public String getService_info() {
                return service_info;
            }
        }

        public static class CarBean extends ItemBean {
            /**
             * A list in the reply, while HomeListBean keeps a single ExtraInfoBean, so copying a
             * row there means picking one element.
             */
            private List<ExtraInfoBean> extra_info;

            public List<ExtraInfoBean> getExtra_info() {
                return extra_info;
            }

            /**
             * Only four car fields, kept apart from the ExtraInfoBean classes of DetailBean and
             * InfoListBean.
             */
            public static class ExtraInfoBean {
                private String buy_time;
                private String mileage;
                private String total_price;
                private String first_pay;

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
            }
        }

        /**
         * Rows of the repair list add address and service_info.
         */
        public static class CarRepairBean extends ItemBean {
            private String address;
            private String service_info;

            public String getAddress() {
                return address;
            }

            public String getService_info() {
                return service_info;
            }
        }
    }
}
