/*
 * Event carrying one boolean, isRight, set by the constructor.
 */
package nsin.service.com.event;

/**
 * Description : 支付密码校验结果
 */

public class PwdCheckedEvent {
    public boolean isRight;

    public PwdCheckedEvent(boolean isRight) {
        this.isRight = isRight;
    }
}
