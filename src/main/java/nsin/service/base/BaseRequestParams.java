package nsin.service.base;

import android.content.Context;

import java.io.File;
import java.util.Map;

import nsin.service.com.uitils.SharePreferenceUtil;
import nsin.service.com.uitils.StringUtils;

import org.xutils.http.RequestParams;

/**
 * Request parameters: each map entry becomes a form field (a File makes the body multipart), and the
 * saved login token goes along as the authorization header.
 */
public class BaseRequestParams extends RequestParams {

    public BaseRequestParams(String url, Context context, Map<String, ?> params) {
        super(url);
        // The token saved after login. With none saved, no header is sent.
        String token = SharePreferenceUtil.getSharedStringData(context, "authorization");
        if (StringUtils.isNotEmpty(token)) {
            addHeader("authorization", token);
        }
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                Object value = entry.getValue();
                if (value instanceof File) {
                    // A single File entry switches the whole body to multipart.
                    setMultipart(true);
                    addBodyParameter(entry.getKey(), value);
                } else {
                    // Other values are sent as text, so 5 becomes "5" and null becomes "null".
                    addBodyParameter(entry.getKey(), String.valueOf(value));
                }
            }
        }
    }
}
