/*
 * Gson bean whose data list wraps DataBean rows holding only a token; data stays null when the
 * reply omits it.
 */
package nsin.service.com.EventMsg;

import java.util.List;

/**
 * Description : 注册、登录的返回：data[0].token 是之后请求头 authorization 的值
 */
public class RegisterBean extends BaseBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String token;

        public String getToken() {
            return token;
        }
    }
}
