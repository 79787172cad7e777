package com.nordetix.selfiecamera.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes a bitmap to a file in the given format; true when the bitmap could be compressed.
 */
public class BitmapSaver {

    public static boolean save(Bitmap bitmap, File file, Bitmap.CompressFormat format, int quality)
            throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        try {
            return bitmap.compress(format, quality, out);
        } finally {
            out.close();
        }
    }
}
