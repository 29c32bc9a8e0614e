/*
 * Event carrying one int count, set by the constructor.
 */
package nsin.service.com.event;

/**
 * Description : 添加图片
 */

public class PublishAddImgEvent {
    public int count;

    public PublishAddImgEvent(int count) {
        this.count = count;
    }
}
