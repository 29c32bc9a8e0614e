package nsin.service.com.event;

/**
 * Description : 发布成功
 */

public class PublishSuccessEvent {

}
