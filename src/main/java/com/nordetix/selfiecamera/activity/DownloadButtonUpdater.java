package com.nordetix.selfiecamera.activity;

import android.view.View;

import com.monstudio.selfie.camera.R;

/**
 * An unlocked filter (video watched or bought) no longer offers the video ad and buy buttons.
 */
class DownloadButtonUpdater implements Runnable {
    final FilterDownloadActivity owner;

    DownloadButtonUpdater(FilterDownloadActivity owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        int visibility = owner.adShown ? View.GONE : View.VISIBLE;
        owner.findViewById(R.id.tv_video_ad).setVisibility(visibility);
        owner.findViewById(R.id.tv_buy).setVisibility(visibility);
        if (!owner.downloaded && !owner.downloading) {
            owner.downloadButton.setText(R.string.str_download_filter);
        }
    }
}
