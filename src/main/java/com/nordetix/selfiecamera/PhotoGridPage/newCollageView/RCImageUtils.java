/*
 * Reads only the image's bounds first, then decodes it with a power-of-two sample size.
 */
package com.nordetix.selfiecamera.PhotoGridPage.newCollageView;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes an image file no smaller than needed for the requested size.
 */
public class RCImageUtils {

    public static Bitmap decodeSampledBitmapFromFile(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Halve while both sides stay at least the request, e.g. 4000x3000 for 1080x1080:
        // 2000x1500 fits and 1000x750 does not, so sampleSize is 2.
        while (options.outWidth / (sampleSize * 2) >= reqWidth
                && options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
}
