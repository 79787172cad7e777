/*
 * Strokes the outline of dest on the canvas, using the pane frame colour and width from resources;
 * the pane argument does not affect what is drawn.
 */
package com.nordetix.selfiecamera.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.monstudio.selfie.camera.R;
import com.nordetix.selfiecamera.bean.PhotoPane;

/**
 * Draws a pane's frame on the composed picture.
 */
public class PaneDecorator {

    public static void decorate(Context context, Canvas canvas, PhotoPane pane, Rect dest) {
        Paint paint = new Paint();
        // STROKE draws only the border, centred on the rectangle's edge, so half the stroke width
        // lies outside dest.
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(context.getResources().getColor(R.color.col_pane_frame));
        paint.setStrokeWidth(context.getResources().getDimension(R.dimen.pane_frame_width));
        canvas.drawRect(dest, paint);
    }
}
