package com.nordetix.selfiecamera.activity;

import android.content.DialogInterface;

import com.nordetix.selfiecamera.bean.PhotoPane;

/**
 * Confirms retaking a pane: the preview returns the pane to the capture screen.
 */
class ConfirmRetakeListener implements DialogInterface.OnClickListener {
    final PreviewActivity activity;
    final PhotoPane pane;

    ConfirmRetakeListener(PreviewActivity activity, PhotoPane pane) {
        this.activity = activity;
        this.pane = pane;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.returnCanceledPane(pane);
    }
}
