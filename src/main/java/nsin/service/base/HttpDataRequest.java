package nsin.service.base;

import android.content.Context;

import java.util.Map;

/**
 * One request to the server: the map's entries are sent as form fields (as the query string for
 * GET) and the reply body goes to the callback.
 */
public class HttpDataRequest {
    private Context context;
    private Map<String, ?> params;
    private BaseRequestCallBack callBack;

    /**
     * params may be null. Values of any type are sent as text, or as files when they are File
     * objects.
     */
    public HttpDataRequest(Context context, Map params, BaseRequestCallBack callBack) {
        this.context = context;
        this.params = params;
        this.callBack = callBack;
    }

    public void doHttpPost(String url) {
        XHttpUtils.getInstance().doHttpPost(new BaseRequestParams(url, context, params), callBack);
    }

    public void doHttpGet(String url) {
        // Built without params so the entries are not also put in the body. They go in the query
        // string as text, and a File goes as its path.
        BaseRequestParams requestParams = new BaseRequestParams(url, context, null);
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                requestParams.addQueryStringParameter(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        XHttpUtils.getInstance().doHttpGet(requestParams, callBack);
    }

    /**
     * Posts the files of the map (with any other entries) as a multipart form.
     */
    public void uploadFile(String url, Map files) {
        // files may also hold plain entries. Multipart is forced even when no entry is a File.
        BaseRequestParams requestParams = new BaseRequestParams(url, context, files);
        requestParams.setMultipart(true);
        XHttpUtils.getInstance().doHttpPost(requestParams, callBack);
    }
}
