package nsin.service.com.EventMsg;

/**
 *  登录注册实体
 */

public class LoginBean extends RegisterBean{
}
