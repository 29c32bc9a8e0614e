package nsin.service.com.event;

/**
 * Description : 退出登录事件
 */

public class LogoutEvent {
}
