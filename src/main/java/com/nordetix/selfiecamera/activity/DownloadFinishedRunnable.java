/*
 * Marks the owner's download as done. The flags are set first, then the bar is filled and the
 * downloaded state and download button are refreshed.
 */
package com.nordetix.selfiecamera.activity;

class DownloadFinishedRunnable implements Runnable {
    final FilterDownloadActivity owner;

    DownloadFinishedRunnable(FilterDownloadActivity owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.downloading = false;
        owner.downloaded = true;
        owner.progressBar.setProgress(100);
        owner.showDownloadedState();
        owner.updateDownloadButton();
    }
}
