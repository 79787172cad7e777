package com.nordetix.selfiecamera.activity;

import com.monstudio.selfie.camera.R;

class BakDownloadedStateRunnable implements Runnable {
    final FilterDownloadActivity_bak owner;

    BakDownloadedStateRunnable(FilterDownloadActivity_bak owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.progressBar.setProgress(100);
        owner.downloadButton.setText(R.string.str_use_filter);
        owner.downloadButton.setClickable(true);
    }
}
