/*
 * Plain holder for one copy of EditorStateHolder's four state fields.
 */
package com.nordetix.selfiecamera.bean;

import android.graphics.Bitmap;

public class EditorSnapshot {
    public Bitmap primaryBitmap;
    public Bitmap secondaryBitmap;
    public Object savedData;
    public int sessionIndex;
}
