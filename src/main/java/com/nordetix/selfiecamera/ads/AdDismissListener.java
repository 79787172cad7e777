package com.nordetix.selfiecamera.ads;

import android.content.DialogInterface;

/**
 * Passes the dismissal of an AdDialog on to its close listener, if it has one.
 */
class AdDismissListener implements DialogInterface.OnDismissListener {

    private final AdDialog dialog;

    AdDismissListener(AdDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface d) {
        if (dialog.listener != null) {
            dialog.listener.onClose();
        }
    }
}
