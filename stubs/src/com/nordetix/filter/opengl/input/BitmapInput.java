// Stand-in for the GL renderer of the filter library (no GL here), not the real library.
package com.nordetix.filter.opengl.input;

import android.graphics.Bitmap;
import android.graphics.RectF;

import com.nordetix.filter.opengl.filter.RenderFilterInf;

/** The source bitmap with its crop (fractions), rotation (degrees) and flip (nonzero mirrors left-right). */
public class BitmapInput {

    public final Bitmap bitmap;

    public final int rotation, flip;

    public final RectF crop;

    public RenderFilterInf filter;

    public BitmapInput(Bitmap bitmap, int rotation, int flip, RectF crop) {
        this.bitmap = bitmap;
        this.rotation = rotation;
        this.flip = flip;
        this.crop = crop;
    }

    public void setFilter(RenderFilterInf filter) {
        this.filter = filter;
    }

    public void destroy() {
    }
}
