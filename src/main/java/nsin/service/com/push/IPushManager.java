/*
 * Contract for a push backend: register with a PushInterface receiver, forward pause and resume,
 * unregister, read the token and set an alias.
 */
package nsin.service.com.push;

import android.content.Context;

import nsin.service.com.push.model.TokenModel;

public interface IPushManager {

    // 注册消息
    void register(Context context, boolean bool, PushInterface receiver);

    // 设置接收
    void setPushInterface(PushInterface receiver);

    // 重新启动
    void resume(Context context);

    // 生命周期onPause
    void pause(Context context);

    // 删除注册配置
    void unregister(Context context);

    // 获取token
    TokenModel getToken(Context context);

    // 设置 别名
    void setAlias(Context context, String alias);
}
