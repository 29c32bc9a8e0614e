package nsin.service.com.wiget;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * 腾讯 X5 内核的 WebView（内核不可用时 tbssdk 自动使用系统 WebView）。
 * The page's own settings (js, storage, file access) are made by WebPageActivity; geolocation is
 * turned on here, since the activity asks the user on the page's location prompts.
 */
public class X5WebView extends WebView {

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set in the constructor, so every instance allows location, including ones inflated from
        // layouts.
        getSettings().setGeolocationEnabled(true);
    }
}
