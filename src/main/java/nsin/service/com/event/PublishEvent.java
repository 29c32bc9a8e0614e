/*
 * Event wrapping a string-to-object map, unlike the string-to-string map in EditEvent.
 */
package nsin.service.com.event;

import java.util.Map;

/**
 * Description : 发布参数
 */

public class PublishEvent {
    public Map<String, Object> params;

    public PublishEvent(Map<String, Object> params) {
        this.params = params;
    }
}
