package nsin.service.com.bean;

/**
 * Description : 汽车品牌
 */
public class CarBrandBean {
}
