/*
 * Event wrapping a string-to-string parameter map, held by reference.
 */
package nsin.service.com.event;

import java.util.Map;

/**
 * Description : 编辑参数
 */

public class EditEvent {
    public Map<String, String> params;

    public EditEvent(Map<String, String> params) {
        this.params = params;
    }
}
