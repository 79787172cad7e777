package com.nordetix.selfiecamera.PhotoGridPage;

import com.nordetix.selfiecamera.activity.ImagePostProductionActivity;

/**
 * Runs once the collage is held by EditorStateHolder: the editor takes it from there.
 */
class NextStepRunnable implements Runnable {
    static final int REQUEST_EDIT = 1;
    final NewCollagePhotoSelectActivity activity;

    NextStepRunnable(NewCollagePhotoSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.dismissWaitingDialog();
        ImagePostProductionActivity.startForResult(activity, REQUEST_EDIT);
    }
}
