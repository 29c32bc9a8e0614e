package nsin.service.com.push.model;

/**
 * The registration token a push backend returns from IPushManager.getToken; no backend in this
 * app fills it yet.
 */
public class TokenModel {
}
