/*
 * Event with one boolean field; the no-argument constructor leaves isSetPwdSuccess false by Java
 * default.
 */
package nsin.service.com.event;

/**
 * Description : 刷新用户个人信息
 */

public class UpdateInfoEvent {
    public boolean isSetPwdSuccess;

    public UpdateInfoEvent() {
    }

    public UpdateInfoEvent(boolean isSetPwdSuccess) {
        this.isSetPwdSuccess = isSetPwdSuccess;
    }
}
