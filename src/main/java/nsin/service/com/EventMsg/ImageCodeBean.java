/*
 * Gson bean of the image code reply, where data is one object rather than a list; its two strings
 * are read through getters.
 */
package nsin.service.com.EventMsg;

/**
 * Description : 图形验证码：data 是一个对象，img_data 为 PNG 的 data-URI，verify_name 在发短信时带回
 */
public class ImageCodeBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String verify_name;
        private String img_data;

        public String getVerify_name() {
            return verify_name;
        }

        public String getImg_data() {
            return img_data;
        }
    }
}
