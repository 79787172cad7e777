package com.nordetix.selfiecamera.activity;

import android.content.DialogInterface;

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
        if (owner.downloadTask != null) {
            owner.downloadTask.stop();
        }
        owner.downloading = false;
        new File(owner.localPath).delete();
        owner.finish();
    }
}
