package nsin.service.com.uitils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.WindowManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class BitmapUtils {
    /**
     * Rewrites the image in place at srcPath as 50-quality JPEG; on any failure returns srcPath
     * unchanged.
     */
    public static String compressBitmap(Context context, String srcPath, float scale) {
        String tarPath = new File(srcPath).getPath();
        // Decoded before the old file is deleted, since the source and target are the same path.
        Bitmap bm = decodeSampleBitMapFromFile(context, srcPath, scale);
        File myCaptureFile = new File(tarPath);
        try {
            // Compressed in memory first, so a source that does not decode (bm null) or compress
            // is left as it is.
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            //作图片压缩，压缩质量是50
            if (!bm.compress(Bitmap.CompressFormat.JPEG, 50, jpeg)) {
                return srcPath;
            }
            if (!myCaptureFile.exists()) {
                // Only creates missing parent folders; an existing file is removed so the stream
                // starts from empty.
                myCaptureFile.getParentFile().mkdirs();
            } else {
                myCaptureFile.delete();
            }
            try (FileOutputStream bos = new FileOutputStream(myCaptureFile)) {
                jpeg.writeTo(bos);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return srcPath;
        }
        return myCaptureFile.getPath();
    }


    /**
     * 获取优化后的bitmap
     *
     * @param maxWidthPercent 图片宽高的缩放比例，结果不超过屏幕尺寸
     */
    public static Bitmap decodeSampleBitMapFromFile(Context mContext, String filePath, float maxWidthPercent) {
        // First decode with inJustDecodeBounds=true to check dimensions
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(filePath, options);

        // Target size is the image scaled by maxWidthPercent, capped per axis by the screen size.
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        int screenWid = wm.getDefaultDisplay().getWidth();
        int screenHei = wm.getDefaultDisplay().getHeight();
        int scaleWid = (int) (options.outWidth * maxWidthPercent);
        int scaleHei = (int) (options.outHeight * maxWidthPercent);
        int hopeWid = Math.min(screenWid, scaleWid);
        int hopeHei = Math.min(screenHei, scaleHei);
        // Calculate inSampleSize
        try {
            // If sampling fails, the options still have inJustDecodeBounds set, so the second
            // decode returns no pixels.
            options = sampleBitmapOptions(mContext, options, hopeWid, hopeHei);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Decode bitmap with inSampleSize set
        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * Fills options for a real decode: power-of-two sampling plus density scaling down to the
     * requested size.
     */
    public static BitmapFactory.Options sampleBitmapOptions(Context mContext, final BitmapFactory.Options options, int reqWidth, int reqHeight) {
        Resources res = mContext.getResources();
        int density = res.getDisplayMetrics().densityDpi;
        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // A zero reqWidth or reqHeight gives an infinite ratio here.
        final double widthRatio = (double) options.outWidth / reqWidth;
        final double heightRatio = (double) options.outHeight / reqHeight;
        // 缩小比例
        final double ratio = (widthRatio > heightRatio) ? widthRatio : heightRatio;
        options.inScaled = true;
        // The decoder scales the sampled image down by inDensity / inTargetDensity, so inDensity
        // carries what sampling left of the ratio: ratio 4, inSampleSize 2 at 440 dpi gives 880.
        options.inDensity = (int) (density * ratio / options.inSampleSize);
        options.inTargetDensity = density;
        options.inJustDecodeBounds = false;
        // 压缩比是原来的一半
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        return options;
    }

    /**
     * Largest power of two keeping both halved dimensions above the request; a 4000x3000 image
     * with request 1000x750 gives 2.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            // Calculate ratios of height and width to requested height and width
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }
}
