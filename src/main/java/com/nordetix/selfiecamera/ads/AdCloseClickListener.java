package com.nordetix.selfiecamera.ads;

import android.view.View;

/**
 * The close control of an AdDialog: dismisses it.
 */
class AdCloseClickListener implements View.OnClickListener {

    private final AdDialog dialog;

    AdCloseClickListener(AdDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
