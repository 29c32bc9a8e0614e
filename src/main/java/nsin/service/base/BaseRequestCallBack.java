package nsin.service.base;

import nsin.service.com.uitils.LLog;

import org.xutils.common.Callback;

/**
 * Answer of a request, on the main thread: the body of a successful reply goes to successEnd.
 */
public abstract class BaseRequestCallBack implements Callback.CommonCallback<String> {

    /**
     * Gets the raw reply body, including replies the server itself marks as failed.
     */
    public abstract void successEnd(String result);

    @Override
    public void onSuccess(String result) {
        successEnd(result);
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        // Failures are only logged. successEnd is not called, so the screen gets no answer.
        LLog.v("请求失败：" + ex);
    }

    @Override
    public void onCancelled(CancelledException cex) {
    }

    @Override
    public void onFinished() {
    }
}
