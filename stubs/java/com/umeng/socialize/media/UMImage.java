// Replacement for the Umeng share library, written from its callers: a share's picture, a bitmap or
// the URL of a picture on the web.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {
    private Bitmap bitmap;
    private String url;

    public UMImage(Context context, Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * A URL picture is never fetched, so share() sends text only, unlike Umeng, which loads it.
     */
    public UMImage(Context context, String url) {
        this.url = url;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getUrl() {
        return url;
    }
}
