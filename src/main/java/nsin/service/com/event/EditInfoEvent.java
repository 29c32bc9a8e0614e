/*
 * Event pairing an int type code with string content, both public fields.
 */
package nsin.service.com.event;

/**
 * Description : 编辑详情
 */

public class EditInfoEvent {
    public int type;
    public String content;

    public EditInfoEvent(int type, String content) {
        this.type = type;
        this.content = content;
    }
}
