package com.nordetix.selfiecamera.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;

import com.nordetix.selfiecamera.bean.FilterItem;

/**
 * Bitmap sizing for the capture and preview screens.
 */
public class BitmapScaleUtils {

    /**
     * True when the bitmap is larger than maxWidth x maxHeight and so is shown scaled down.
     */
    public static boolean scaleToFit(Bitmap bitmap, int maxWidth, int maxHeight) {
        return bitmap.getWidth() > maxWidth || bitmap.getHeight() > maxHeight;
    }

    /**
     * Decodes the camera JPEG at 1/sampleSize, crops it to region (fractions of the picture), rotates it
     * by rotation degrees, mirrors (left-right) and flips (top-bottom) it, then applies the filter when
     * applyFilter is set.
     */
    public static Bitmap createPaneBitmap(Context context, byte[] data, int sampleSize, RectF region,
                                          boolean mirror, int rotation, FilterItem filter, boolean applyFilter,
                                          boolean flip) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = Math.max(1, sampleSize);
        Bitmap source = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        int w = source.getWidth(), h = source.getHeight();
        int left = Math.round(region.left * w), top = Math.round(region.top * h);
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        matrix.postScale(mirror ? -1 : 1, flip ? -1 : 1);
        Bitmap bitmap = Bitmap.createBitmap(source, left, top, Math.round(region.right * w) - left,
                Math.round(region.bottom * h) - top, matrix, true);
        if (applyFilter && filter != null) {
            bitmap = filter.getOpenGLFilter(context).filterBitmap(context, bitmap, false);
        }
        return bitmap;
    }
}
