/*
 * Event with no fields; posting an instance is itself the signal.
 */
package nsin.service.com.event;

/**
 * Description : 展示图片
 */

public class ShowPicsEvent {

    public ShowPicsEvent() {
    }
}
