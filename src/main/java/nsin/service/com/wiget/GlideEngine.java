/*
 * Lets the EasyPhotos image picker load images through Glide, using one lazily created instance
 * shared by all callers.
 */
package nsin.service.com.wiget;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.huantansheng.easyphotos.engine.ImageEngine;

public class GlideEngine implements ImageEngine {
    private static GlideEngine instance = null;

    private GlideEngine() {
    }

    public static GlideEngine getInstance() {
        // The first check skips the lock once the instance exists; the second stops a thread that
        // waited on the lock from creating another one.
        if (instance == null) {
            synchronized (GlideEngine.class) {
                if (instance == null) {
                    instance = new GlideEngine();
                }
            }
        }
        return instance;
    }

    @Override
    public void loadPhoto(Context context, Uri uri, ImageView imageView) {
        Glide.with(context).load(uri).into(imageView);
    }

    @Override
    public void loadGifAsBitmap(Context context, Uri gifUri, ImageView imageView) {
        // Decodes the GIF as a still bitmap instead of animating it.
        Glide.with(context).load(gifUri).asBitmap().into(imageView);
    }

    @Override
    public void loadGif(Context context, Uri gifUri, ImageView imageView) {
        Glide.with(context).load(gifUri).asGif().into(imageView);
    }

    /**
     * Blocks the calling thread until Glide has decoded the image to a bitmap of width by height;
     * a load failure comes out as the thrown exception.
     */
    @Override
    public Bitmap getCacheBitmap(Context context, Uri uri, int width, int height) throws Exception {
        //如果要做压缩，在这里Override方法里指定尺寸就好了。
        return Glide.with(context)
                .load(uri)
                .asBitmap()
                .into(width, height)
                .get();
    }
}
