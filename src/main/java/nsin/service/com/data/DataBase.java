/*
 * Base for the request classes: it keeps an Android Context, and httpPost builds a new
 * HttpDataRequest for each call from the params, callback and path.
 */
package nsin.service.com.data;

import android.content.Context;

import java.util.Map;

import nsin.service.base.BaseRequestCallBack;
import nsin.service.base.HttpDataRequest;

/**
 * Description : http公共类
 */
public class DataBase {
    protected Context mContext;

    public DataBase(Context context) {
        mContext = context;
    }

    public void httpPost(Map<String, Object> params, String path, BaseRequestCallBack baseRequestCallBack) {
        // Without a context, no request object is built and the callback never runs.
        if (null == mContext)
            return;
        HttpDataRequest httpDataRequest = new HttpDataRequest(mContext, params, baseRequestCallBack);
        httpDataRequest.doHttpPost(path);
    }
}
