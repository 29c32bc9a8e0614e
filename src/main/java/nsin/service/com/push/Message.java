package nsin.service.com.push;

/**
 * A push message handed to {@link PushInterface}; no backend in this app fills it yet.
 */
public class Message {
}
