package com.nordetix.selfiecamera.utils;

import android.graphics.Bitmap;
import android.os.Handler;

import com.nordetix.moreapp.utils.MediaScanner;
import com.nordetix.selfiecamera.SelfieApplication;
import com.nordetix.selfiecamera.bean.EditorStateHolder;
import com.nordetix.selfiecamera.bean.PhotoPaneComposer;

import java.io.File;

/**
 * Renders the captured panes (session 1: the PhotoPaneComposer in EditorStateHolder) into the input file,
 * and with autoSave into the output file too, which is scanned into the media store; then posts 1001 with
 * the input file, or 1002 on failure.
 */
public class ImageProcessTask implements Runnable {

    private final Handler handler;
    private final int sourceMode;
    private final File input;
    private final File output;
    private final boolean autoSave;

    public ImageProcessTask(Handler handler, int sourceMode, File input, File output, boolean autoSave) {
        this.handler = handler;
        this.sourceMode = sourceMode;
        this.input = input;
        this.output = output;
        this.autoSave = autoSave;
    }

    @Override
    public void run() {
        int what = 1002;
        if (sourceMode == 1) {
            try {
                PhotoPaneComposer composer = (PhotoPaneComposer) EditorStateHolder.getSavedData();
                Bitmap bitmap = composer.renderCollage(SelfieApplication.getInstance());
                BitmapSaver.save(bitmap, input, Bitmap.CompressFormat.JPEG, 95);
                if (autoSave) {
                    output.getParentFile().mkdirs();
                    BitmapSaver.save(bitmap, output, Bitmap.CompressFormat.JPEG, 95);
                    MediaScanner.scanFile(SelfieApplication.getInstance(), output);
                }
                what = 1001;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        handler.obtainMessage(what, input).sendToTarget();
    }
}
