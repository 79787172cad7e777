package com.nordetix.selfiecamera.activity;

import android.view.View;

/**
 * A tap on the preview does what the download button does, while that button takes taps.
 */
class PreviewClickListener implements View.OnClickListener {
    final FilterDownloadActivity_bak owner;

    PreviewClickListener(FilterDownloadActivity_bak owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.downloadButton.isClickable()) {
            owner.downloadButton.performClick();
        }
    }
}
