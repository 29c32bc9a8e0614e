// Replacement for the banner library (1.x API), written from its callers: loads one banner image
// (a path or URL given to Banner.setImages) into the page's ImageView.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Unlike the library's loader, there is no createImageView to override: Banner makes each page's
 * ImageView itself.
 */
public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
