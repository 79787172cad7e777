// Stand-in for the GL renderer of the filter library (no GL here), not the real library.
package com.nordetix.filter.opengl.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import com.nordetix.filter.opengl.filter.FilterGroup;
import com.nordetix.filter.opengl.filter.ImageAdjustFilter;
import com.nordetix.filter.opengl.filter.RenderFilterInf;
import com.nordetix.filter.opengl.input.BitmapInput;

/** Draws the input's crop, flipped and rotated, into a bitmap of the target size. */
public class OffscreenRenderer {

    private final int mWidth, mHeight;

    private BitmapInput mInput;

    public OffscreenRenderer(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public void setInput(BitmapInput input) {
        mInput = input;
    }

    public Bitmap getBitmap() {
        Bitmap src = mInput.bitmap;
        RectF c = mInput.crop;
        float cw = Math.abs(c.width()) * src.getWidth(), ch = Math.abs(c.height()) * src.getHeight();
        boolean swap = mInput.rotation % 180 != 0;
        Matrix m = new Matrix();
        m.postTranslate(-c.centerX() * src.getWidth(), -c.centerY() * src.getHeight());
        if (mInput.flip != 0) {
            m.postScale(-1, 1);
        }
        m.postRotate(mInput.rotation);
        m.postScale(mWidth / (swap ? ch : cw), mHeight / (swap ? cw : ch));
        m.postTranslate(mWidth / 2f, mHeight / 2f);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        ColorMatrix colors = new ColorMatrix();
        addColors(colors, mInput.filter);
        paint.setColorFilter(new ColorMatrixColorFilter(colors));
        Bitmap out = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
        new Canvas(out).drawBitmap(src, m, paint);
        return out;
    }

    /** Only image adjustments change colours, also inside a group; other filters draw unchanged. */
    private static void addColors(ColorMatrix m, RenderFilterInf f) {
        if (f instanceof ImageAdjustFilter) {
            m.postConcat(((ImageAdjustFilter) f).getColorMatrix());
        } else if (f instanceof FilterGroup) {
            for (RenderFilterInf stage : ((FilterGroup) f).filters) {
                addColors(m, stage);
            }
        }
    }

    public void destroy() {
    }
}
