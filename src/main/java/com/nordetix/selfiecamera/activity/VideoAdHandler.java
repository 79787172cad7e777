package com.nordetix.selfiecamera.activity;

import com.monstudio.selfie.camera.R;
import com.nordetix.selfiecamera.controller.MyAdListener;

/**
 * The video ad button is selected while an ad is ready; a watched ad unlocks the filter.
 */
class VideoAdHandler implements MyAdListener {
    final FilterDownloadActivity owner;

    VideoAdHandler(FilterDownloadActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onAdLoaded() {
        owner.findViewById(R.id.tv_video_ad).setSelected(true);
    }

    @Override
    public void onAdFailed() {
        owner.findViewById(R.id.tv_video_ad).setSelected(false);
    }

    @Override
    public void onRewarded() {
        owner.findViewById(R.id.tv_video_ad).setSelected(false);
        owner.adShown = true;
        owner.updateDownloadButton();
    }
}
