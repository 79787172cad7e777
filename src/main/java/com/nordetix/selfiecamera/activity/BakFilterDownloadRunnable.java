package com.nordetix.selfiecamera.activity;

import com.nordetix.selfiecamera.AppConfig;
import com.nordetix.selfiecamera.FilterStorePage.net.FilterDataStruct;

import java.io.File;

/**
 * Makes sure the filter folder that the download and the unzip write into exists.
 */
class BakFilterDownloadRunnable implements Runnable {
    final FilterDownloadActivity_bak owner;
    final FilterDataStruct.FilterItem item;

    BakFilterDownloadRunnable(FilterDownloadActivity_bak owner, FilterDataStruct.FilterItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void run() {
        new File(AppConfig.FILTER_DIR).mkdirs();
    }
}
