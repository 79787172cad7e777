/*
 * Routes download events of FilterDownloadActivity_bak to the static helpers of
 * FilterDownloadCallback, and sets the owner's downloading and downloaded flags itself.
 */
package com.nordetix.selfiecamera.activity;

import net.tsz.afinal.http.AjaxCallBack;

import java.io.File;
import java.io.IOException;

/**
 * FilterDownloadCallback for FilterDownloadActivity_bak, which has no markDownloadFinished.
 */
class BakDownloadCallback extends AjaxCallBack<File> {
    final FilterDownloadActivity_bak owner;

    BakDownloadCallback(FilterDownloadActivity_bak owner) {
        this.owner = owner;
    }

    @Override
    public void onLoading(long count, long current) {
        FilterDownloadCallback.progress(owner.progressBar, owner.downloadButton, count, current);
    }

    @Override
    public void onSuccess(File file) {
        try {
            // The target folder is the local path with ".zip" removed, e.g. .../x.zip becomes
            // .../x. String.replace removes every occurrence.
            FilterDownloadCallback.unzip(file, new File(owner.localPath.replace(".zip", "")));
        } catch (IOException e) {
            // An unzip error, including a refused entry, goes the failure path, which deletes the
            // file at localPath and resets the bar and button.
            onFailure(e, 0, e.getMessage());
            return;
        }
        owner.downloading = false;
        owner.downloaded = true;
        owner.showDownloadedState();
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        owner.downloading = false;
        FilterDownloadCallback.failed(owner, owner.progressBar, owner.downloadButton, owner.localPath);
    }
}
