package nsin.service.base;

import java.lang.reflect.Type;

import nsin.service.com.uitils.Tools;

import org.xutils.http.app.ResponseParser;
import org.xutils.http.request.UriRequest;

/**
 * Parses a JSON reply into the bean class that xUtils asks for.
 */
public class JsonResponseParser implements ResponseParser<String> {

    @Override
    public void beforeRequest(UriRequest request) {
    }

    @Override
    public void afterRequest(UriRequest request) {
    }

    @Override
    public Object parse(Type resultType, Class<?> resultClass, String result) {
        // Only the raw class is used, so nested list types come from the bean's declared field
        // types.
        return Tools.getInstance().getGson().fromJson(result, resultClass);
    }
}
