package com.nordetix.selfiecamera.activity;

import android.content.Context;
import android.content.DialogInterface;

import com.nordetix.moreapp.util.MoreAppLauncher;

/**
 * Opens the app's store page so that a newer version can be installed.
 */
class UpdateAppListener implements DialogInterface.OnClickListener {
    final FilterDownloadActivity owner;
    final Context context;

    UpdateAppListener(FilterDownloadActivity owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MoreAppLauncher.openInMarket(context, context.getPackageName());
    }
}
