package com.nordetix.selfiecamera.activity;

import com.monstudio.selfie.camera.R;

class DownloadedStateRunnable implements Runnable {
    final FilterDownloadActivity owner;

    DownloadedStateRunnable(FilterDownloadActivity owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.progressBar.setProgress(100);
        owner.downloadButton.setText(R.string.str_use_filter);
        owner.downloadButton.setClickable(true);
    }
}
