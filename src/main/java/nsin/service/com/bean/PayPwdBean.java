package nsin.service.com.bean;

import nsin.service.com.EventMsg.BaseBean;

/**
 * Description : 支付密码相关接口的返回（只有 code、msg）
 */
public class PayPwdBean extends BaseBean {
}
