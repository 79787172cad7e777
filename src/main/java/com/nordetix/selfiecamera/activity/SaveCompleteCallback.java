package com.nordetix.selfiecamera.activity;

import com.nordetix.selfiecamera.utils.BitmapSaveTask;

import java.io.File;

/**
 * Reports a written preview file to the activity's handler as 1001, a failed write as 1002.
 */
class SaveCompleteCallback implements BitmapSaveTask.OnSaveListener {
    final PreviewActivity activity;
    final File destFile;

    SaveCompleteCallback(PreviewActivity activity, File destFile) {
        this.activity = activity;
        this.destFile = destFile;
    }

    @Override
    public void onSaveFinished(File file) {
        activity.handler.obtainMessage(1001, destFile).sendToTarget();
    }

    @Override
    public void onSaveFailed(File file) {
        activity.handler.obtainMessage(1002, destFile).sendToTarget();
    }
}
