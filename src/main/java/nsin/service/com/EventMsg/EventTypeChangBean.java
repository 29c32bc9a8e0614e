/*
 * Reply type that adds only a fixed marker string to BaseBean.
 */
package nsin.service.com.EventMsg;

public class EventTypeChangBean extends BaseBean {
    private final String EventTypeChangBean = "EventTypeChangBean";

}
