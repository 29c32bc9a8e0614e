/*
 * Event carrying one int result code in a public field.
 */
package nsin.service.com.event;

/**
 * Description : 支付结果
 */

public class PayResultEvent {
    public int result;

    public PayResultEvent(int result) {
        this.result = result;
    }
}
