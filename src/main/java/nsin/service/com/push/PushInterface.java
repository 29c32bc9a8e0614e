/*
 * Callbacks a push backend invokes for registration with its token, unregistration, pause, resume,
 * alias, and delivered, clicked or custom messages.
 */
package nsin.service.com.push;

import android.content.Context;

public interface PushInterface {

    void onRegister(Context context, String token);

    void onUnRegister(Context context);

    void onPaused(Context context);

    void onResume(Context context);

    void onAlias(Context context, String alias);

    void onMessage(Context context, Message message);

    void onMessageClicked(Context context, Message message);

    void onCustomMessage(Context context, Message customMessage);
}
