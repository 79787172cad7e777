package com.nordetix.selfiecamera.activity;

import android.view.View;

import com.nordetix.selfiecamera.analytics.ActionTracker;

/**
 * The share-or-save button in save mode: saves the photo to the gallery.
 */
class SaveOnClickListener implements View.OnClickListener {
    final PreviewActivity activity;

    SaveOnClickListener(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onSaveClicked();
        ActionTracker.trackSave();
    }
}
