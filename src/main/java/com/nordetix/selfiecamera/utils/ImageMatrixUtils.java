package com.nordetix.selfiecamera.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * Matrices that place a bitmap in a frame.
 */
public class ImageMatrixUtils {

    /**
     * Rotates the bitmap by orientation degrees about its centre and fits the result, centred, into
     * the frame.
     */
    public static Matrix createMatrix(Bitmap bitmap, RectF frame, int orientation) {
        Matrix matrix = new Matrix();
        matrix.setRotate(orientation, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
        RectF bounds = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(bounds);
        Matrix fit = new Matrix();
        fit.setRectToRect(bounds, frame, Matrix.ScaleToFit.CENTER);
        matrix.postConcat(fit);
        return matrix;
    }
}
