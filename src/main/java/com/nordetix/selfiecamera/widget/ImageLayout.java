/*
 * Frame that stacks an ImageView and a StickerView and sizes both to the largest rectangle with
 * the shown bitmap's aspect that fits, centred. setBitmap, setFilter and resume each call render.
 * render does nothing while paused or with no bitmap; otherwise it filters on the calling thread
 * and posts only the view update to the UI thread. pause blocks later renders but leaves the
 * current picture in place.
 */
package com.nordetix.selfiecamera.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nordetix.selfiecamera.bean.FilterItem;
import com.nordetix.selfiecamera.sticker.StickerView;

/**
 * The editor's photo: the bitmap with the current filter applied, and the sticker layer over it,
 * both fitted to the bitmap's shape and centred. It renders only between resume and pause; the
 * setters may be called from any thread.
 */
public class ImageLayout extends FrameLayout {
    private final ImageView imageView;
    private final StickerView stickerView;
    private Bitmap bitmap;
    private Bitmap shown;
    private FilterItem filter;
    /**
     * Starts as true, so nothing renders until resume is called.
     */
    private boolean paused = true;

    public ImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        // FIT_XY does not distort, because onMeasure already gives the ImageView the bitmap's
        // aspect.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        stickerView = new StickerView(context);
        addView(imageView);
        addView(stickerView);
    }

    public StickerView getStickerView() {
        return stickerView;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        render();
    }

    public void setFilter(FilterItem filter) {
        this.filter = filter;
        render();
    }

    public void resume() {
        paused = false;
        render();
    }

    public void pause() {
        paused = true;
    }

    private void render() {
        if (paused || bitmap == null) {
            return;
        }
        // filterBitmap runs here on the caller's thread, so a slow filter blocks that thread. With
        // no filter, the original bitmap is shown.
        final Bitmap result = filter == null ? bitmap
                : filter.getOpenGLFilter(getContext()).filterBitmap(getContext(), bitmap, false);
        // Only the view update is posted, so shown and the ImageView change only on the UI thread;
        // when several renders are queued, the last one posted wins.
        post(new Runnable() {
            @Override
            public void run() {
                shown = result;
                imageView.setImageBitmap(result);
                // A new layout pass is needed because the children's size depends on the aspect of
                // shown.
                requestLayout();
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        if (shown != null) {
            // Example: a 600x400 frame and a 1000x500 bitmap give scale min(0.6, 0.8) = 0.6, so
            // both children become 600x300. Before any bitmap is shown, the children fill the
            // frame.
            float scale = Math.min(w / (float) shown.getWidth(), h / (float) shown.getHeight());
            w = Math.round(shown.getWidth() * scale);
            h = Math.round(shown.getHeight() * scale);
        }
        // Both children get the same exact size, so sticker coordinates line up with the image.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Continuing the example, l = 0 and t = (400 - 300) / 2 = 50, so the picture has 50 px
            // free above and below.
            int l = (right - left - child.getMeasuredWidth()) / 2;
            int t = (bottom - top - child.getMeasuredHeight()) / 2;
            child.layout(l, t, l + child.getMeasuredWidth(), t + child.getMeasuredHeight());
        }
    }
}
