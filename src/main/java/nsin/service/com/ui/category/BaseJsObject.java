/*
 * Carries one header name and value that page scripts set through the two @JavascriptInterface
 * setters. The getters carry no annotation, so only Java code reads the pair back.
 */
package nsin.service.com.ui.category;

import android.app.Activity;
import android.webkit.JavascriptInterface;

/**
 * 页面 js 调用的对象：页面用 setKey/setValue 设置一个请求头，
 * WebPageActivity 在下一次跳转时带上它重新加载，然后清空
 */
public class BaseJsObject {
    protected Activity activity;
    private String key;
    private String value;

    public BaseJsObject(Activity activity) {
        this.activity = activity;
    }

    public String getKey() {
        return key;
    }

    @JavascriptInterface
    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    @JavascriptInterface
    public void setValue(String value) {
        this.value = value;
    }
}
