package com.nordetix.selfiecamera.activity;

import android.content.DialogInterface;

/**
 * Stops the running download, removes the partial file and leaves the screen.
 */
class BakGiveUpDownloadListener implements DialogInterface.OnClickListener {
    final FilterDownloadActivity_bak owner;

    BakGiveUpDownloadListener(FilterDownloadActivity_bak owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.downloading = false;
        GiveUpDownloadListener.giveUp(owner, owner.downloadTask, owner.localPath);
    }
}
