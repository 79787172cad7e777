/*
 * Routes messages to PreviewActivity on the main looper, so its handlers run on the UI thread
 * whichever thread sends.
 */
package com.nordetix.selfiecamera.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Main-thread handler of PreviewActivity: 1001/1002 are processing results, 3000/3001 save results.
 */
class PreviewHandler extends Handler {
    final PreviewActivity activity;

    PreviewHandler(PreviewActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Any other what code is dropped.
        if (msg.what == 1001 || msg.what == 1002) {
            activity.handleProcessResult(msg);
        } else if (msg.what == 3000 || msg.what == 3001) {
            activity.handleSaveResult(msg);
        }
    }
}
