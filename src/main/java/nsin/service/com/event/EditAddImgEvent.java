/*
 * Event carrying one int count, set by the constructor.
 */
package nsin.service.com.event;

/**
 * Description : 添加图片
 */

public class EditAddImgEvent {
    public int count;

    public EditAddImgEvent(int count) {
        this.count = count;
    }
}
