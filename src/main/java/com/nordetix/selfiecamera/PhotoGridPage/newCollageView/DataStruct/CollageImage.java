/*
 * Pairs a photo's file path with its decoded bitmap; both are fixed at construction and the
 * getters return them as given.
 */
package com.nordetix.selfiecamera.PhotoGridPage.newCollageView.DataStruct;

import android.graphics.Bitmap;

/**
 * A picked photo: its file and its decoded bitmap.
 */
public class CollageImage {
    private final String imagePath;
    private final Bitmap bitmap;

    public CollageImage(String imagePath, Bitmap bitmap) {
        this.imagePath = imagePath;
        this.bitmap = bitmap;
    }

    public String getImagePath() {
        return imagePath;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
