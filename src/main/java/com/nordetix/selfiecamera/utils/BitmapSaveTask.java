package com.nordetix.selfiecamera.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.IOException;

/**
 * Writes a bitmap to a JPEG file on a worker thread, then tells the listener.
 */
public class BitmapSaveTask implements Runnable {

    /**
     * Told on the worker thread whether the file was written.
     */
    public interface OnSaveListener {
        void onSaveFinished(File file);

        void onSaveFailed(File file);
    }

    private final Bitmap bitmap;
    private final File file;
    private OnSaveListener listener;

    public BitmapSaveTask(Context context, Bitmap bitmap, File file) {
        this.bitmap = bitmap;
        this.file = file;
    }

    public void setOnSaveListener(OnSaveListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        boolean saved = false;
        try {
            saved = BitmapSaver.save(bitmap, file, Bitmap.CompressFormat.JPEG, 95);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (listener != null) {
            if (saved) {
                listener.onSaveFinished(file);
            } else {
                listener.onSaveFailed(file);
            }
        }
    }
}
