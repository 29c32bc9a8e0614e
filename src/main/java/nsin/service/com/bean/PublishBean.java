package nsin.service.com.bean;

/**
 * Description : 发布bean实体类
 */
public class PublishBean {
}
