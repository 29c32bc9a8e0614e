/*
 * Callback that receives a decoded bitmap with the URL it was loaded from.
 */
package nsin.service.com.uitils;

import android.graphics.Bitmap;

public interface BitmapDownloadListener {
    void onLoadBitmap(String url, Bitmap b);
}
