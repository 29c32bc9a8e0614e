/*
 * Singleton, made on first use, that hands request params and a BaseRequestCallBack to xUtils http
 * as a POST or a GET.
 */
package nsin.service.base;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Sends requests through xUtils http; the callback runs on the main thread.
 */
public class XHttpUtils {
    private static XHttpUtils instance;

    /**
     * Being synchronized keeps two threads that call it first from making two instances.
     */
    public static synchronized XHttpUtils getInstance() {
        if (instance == null) {
            instance = new XHttpUtils();
        }
        return instance;
    }

    public void doHttpPost(RequestParams params, BaseRequestCallBack callBack) {
        x.http().post(params, callBack);
    }

    public void doHttpGet(RequestParams params, BaseRequestCallBack callBack) {
        x.http().get(params, callBack);
    }
}
