/*
 * Event carrying the chosen int payType in a public field.
 */
package nsin.service.com.event;

/**
 * Description : 支付类型选择
 */

public class PayTypeSelectEvent {
    public int payType;

    public PayTypeSelectEvent(int payType) {
        this.payType = payType;
    }
}
