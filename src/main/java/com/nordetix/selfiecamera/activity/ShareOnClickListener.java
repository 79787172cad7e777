package com.nordetix.selfiecamera.activity;

import android.view.View;

import com.nordetix.selfiecamera.analytics.ActionTracker;

/**
 * The share-or-save button in share mode: shares the photo to any app.
 */
class ShareOnClickListener implements View.OnClickListener {
    final PreviewActivity activity;

    ShareOnClickListener(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ActionTracker.trackShareAll();
        activity.shareToAll();
    }
}
