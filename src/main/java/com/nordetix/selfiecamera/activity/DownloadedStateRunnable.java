/*
 * Puts FilterDownloadActivity into its downloaded state. The static show takes the views instead
 * of an owner, so BakDownloadedStateRunnable uses it for the other screen.
 */
package com.nordetix.selfiecamera.activity;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.monstudio.selfie.camera.R;

class DownloadedStateRunnable implements Runnable {
    final FilterDownloadActivity owner;

    DownloadedStateRunnable(FilterDownloadActivity owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        show(owner.progressBar, owner.downloadButton);
    }

    /** The bar full and the button turned into Use. */
    static void show(ProgressBar bar, TextView button) {
        bar.setProgress(100);
        button.setText(R.string.str_use_filter);
        button.setClickable(true);
    }
}
