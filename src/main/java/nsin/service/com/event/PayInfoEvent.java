/*
 * Event bundling an int payType, a PayInfoResult.DataBean and an isUnPay flag, all set by the
 * constructor and exposed as public fields.
 */
package nsin.service.com.event;

import nsin.service.com.bean.PayInfoResult;

/**
 * Description : 支付信息
 */

public class PayInfoEvent {
    public int payType;
    public PayInfoResult.DataBean payInfo;
    public boolean isUnPay;

    public PayInfoEvent(int payType, PayInfoResult.DataBean payInfo, boolean isUnPay) {
        this.payType = payType;
        this.payInfo = payInfo;
        this.isUnPay = isUnPay;
    }
}
