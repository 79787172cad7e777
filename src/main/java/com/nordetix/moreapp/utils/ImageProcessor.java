/*
 * The work runs on MoreAppRequester's shared pool. decode opens the source twice through the
 * content resolver, first for bounds only, then for pixels with a power-of-two sample size, and
 * scales the result down only if it is still larger than the target.
 */
package com.nordetix.moreapp.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;

import com.nordetix.moreapp.core.MoreAppRequester;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Decodes a picture Uri on a background thread, scaled to fit a size, writes it as JPEG to the
 * output path when one is given, and posts the Bitmap with successWhat, or failureWhat, to the
 * handler.
 */
public class ImageProcessor {

    private final Context context;
    private final Handler handler;
    private final int successWhat;
    private final int failureWhat;

    public ImageProcessor(Context context, Handler handler, int successWhat, int failureWhat) {
        this.context = context;
        this.handler = handler;
        this.successWhat = successWhat;
        this.failureWhat = failureWhat;
    }

    public void process(final Uri source, final String outputPath, final int maxWidth, final int maxHeight) {
        MoreAppRequester.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Bitmap bitmap = decode(source, maxWidth, maxHeight);
                    if (outputPath != null) {
                        // The file is written before the success message is sent, so a failed
                        // write reports failure, not success.
                        try (OutputStream out = new FileOutputStream(outputPath)) {
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                        }
                    }
                    handler.obtainMessage(successWhat, bitmap).sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(failureWhat);
                }
            }
        });
    }

    private Bitmap decode(Uri source, int maxWidth, int maxHeight) throws Exception {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = context.getContentResolver().openInputStream(source)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        // Bounds-only decoding leaves outWidth and outHeight at -1 when the stream holds no image.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IllegalArgumentException("Not a picture: " + source);
        }
        // Capped at 1 so pictures are never enlarged: 4000x3000 into 1280x1280 gives min(0.32,
        // 0.427) = 0.32, which is a target of 1280x960.
        float scale = Math.min(1f, Math.min((float) maxWidth / options.outWidth,
                (float) maxHeight / options.outHeight));
        int width = Math.round(options.outWidth * scale);
        int height = Math.round(options.outHeight * scale);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // Doubles while the next size still decodes at least at the target size: with scale 0.32,
        // 2*0.32 = 0.64 passes and 4*0.32 = 1.28 stops, so 2 decodes 2000x1500, which is then
        // scaled to 1280x960.
        while (options.inSampleSize * 2 * scale <= 1f) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap;
        try (InputStream in = context.getContentResolver().openInputStream(source)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        if (bitmap.getWidth() > width || bitmap.getHeight() > height) {
            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        }
        return bitmap;
    }
}
