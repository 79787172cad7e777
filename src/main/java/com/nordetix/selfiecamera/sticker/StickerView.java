/*
 * A FrameLayout that holds stickers as child views and moves them by touch. Each child carries a
 * StickerInfo tag. A drag updates the tag's offset and reports it to the listener, which applies
 * it by calling updateSticker. The touched sticker is framed in white until clearSelection.
 */
package com.nordetix.selfiecamera.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The sticker layer: each sticker is a child view, centred when added and moved by dragging it.
 * A touched sticker is selected and framed until clearSelection.
 */
public class StickerView extends FrameLayout implements View.OnTouchListener {
    private StickerListener listener;
    /**
     * The sticker framed by dispatchDraw; null means no frame is drawn.
     */
    private StickerInfo selected;
    /**
     * Screen position of the previous touch event, used to turn each move into a delta.
     */
    private float lastX, lastY;
    private final Paint framePaint = new Paint();

    public StickerView(Context context) {
        super(context);
        setWillNotDraw(false);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3);
        framePaint.setColor(Color.WHITE);
    }

    public void setOnStickerClickListener(StickerListener listener) {
        this.listener = listener;
    }

    /** Adds the view at the bitmap's size, scaled down to fit half of the bounds. */
    public void addSticker(View view, int bitmapW, int bitmapH, int boundW, int boundH) {
        // Never enlarges: a 800x600 bitmap in 1000x1000 bounds gives min(1, 500/800, 500/600) =
        // 0.625, so the sticker is 500x375.
        float scale = Math.min(1f, Math.min(boundW / 2f / bitmapW, boundH / 2f / bitmapH));
        view.setTag(new StickerInfo(view));
        view.setOnTouchListener(this);
        // Centred placement makes the translation in StickerInfo an offset from the centre of this
        // layer.
        addView(view, new LayoutParams((int) (bitmapW * scale), (int) (bitmapH * scale), Gravity.CENTER));
    }

    public int getStickerCount() {
        return getChildCount();
    }

    public void clearSelection() {
        // invalidate is needed so dispatchDraw runs again and the frame disappears.
        selected = null;
        invalidate();
    }

    public void updateSticker(StickerInfo info) {
        info.view.setTranslationX(info.x);
        info.view.setTranslationY(info.y);
        invalidate();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The StickerInfo tag set in addSticker; the listener must be set before any sticker is
        // touched.
        StickerInfo info = (StickerInfo) v.getTag();
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            selected = info;
            invalidate();
            listener.onStickerStart(info);
            break;
        case MotionEvent.ACTION_MOVE:
            // Raw screen coordinates are used, because coordinates relative to the view shift as
            // the view itself moves. The new offset is only stored here; it shows once the
            // listener calls updateSticker.
            info.x += event.getRawX() - lastX;
            info.y += event.getRawY() - lastY;
            listener.onStickerChanged(info);
            break;
        // Up, cancel and any other action all count as the end of the touch.
        default:
            listener.onStickerEnd(info);
            break;
        }
        // Recorded after every event, including down, so the first move measures from the
        // touch-down point.
        lastX = event.getRawX();
        lastY = event.getRawY();
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (selected != null) {
            View v = selected.view;
            // getLeft and the other edges give the layout position without translation, so the
            // translation is added to frame where the sticker is drawn.
            canvas.drawRect(v.getLeft() + v.getTranslationX(), v.getTop() + v.getTranslationY(),
                    v.getRight() + v.getTranslationX(), v.getBottom() + v.getTranslationY(), framePaint);
        }
    }
}
