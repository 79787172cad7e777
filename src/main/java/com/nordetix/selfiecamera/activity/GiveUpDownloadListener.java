/*
 * Abandons a filter download from a dialog button. It clears the activity's downloading flag, then
 * stops the task, deletes the partial file and finishes the activity.
 */
package com.nordetix.selfiecamera.activity;

import android.app.Activity;
import android.content.DialogInterface;

import net.tsz.afinal.http.HttpHandler;

import java.io.File;

/**
 * Stops the running download, removes the partial file and leaves the screen.
 */
class GiveUpDownloadListener implements DialogInterface.OnClickListener {
    final FilterDownloadActivity owner;

    GiveUpDownloadListener(FilterDownloadActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.downloading = false;
        giveUp(owner, owner.downloadTask, owner.localPath);
    }

    static void giveUp(Activity activity, HttpHandler downloadTask, String localPath) {
        // The task is null when no download was started; the file delete and the finish still run.
        if (downloadTask != null) {
            downloadTask.stop();
        }
        new File(localPath).delete();
        activity.finish();
    }
}
