/*
 * Shows the finished state (full bar, Use button) on the FilterDownloadActivity_bak screen through
 * DownloadedStateRunnable.show.
 */
package com.nordetix.selfiecamera.activity;

class BakDownloadedStateRunnable implements Runnable {
    final FilterDownloadActivity_bak owner;

    BakDownloadedStateRunnable(FilterDownloadActivity_bak owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        DownloadedStateRunnable.show(owner.progressBar, owner.downloadButton);
    }
}
