package com.nordetix.selfiecamera.activity;

import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.monstudio.selfie.camera.R;

import net.tsz.afinal.http.AjaxCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Shows the download's progress, unzips the finished zip into the filter's folder, or reports
 * the failure and lets the user try again.
 */
class FilterDownloadCallback extends AjaxCallBack<File> {
    final FilterDownloadActivity owner;

    FilterDownloadCallback(FilterDownloadActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onLoading(long count, long current) {
        progress(owner.progressBar, owner.downloadButton, count, current);
    }

    /** Shows the download's progress in percent on the bar and the button. */
    static void progress(ProgressBar bar, TextView button, long count, long current) {
        int percent = count > 0 ? (int) (current * 100 / count) : 0;
        bar.setProgress(percent);
        button.setText(percent + "%");
    }

    @Override
    public void onSuccess(File file) {
        try {
            unzip(file, new File(owner.localPath.replace(".zip", "")));
        } catch (IOException e) {
            onFailure(e, 0, e.getMessage());
            return;
        }
        owner.markDownloadFinished();
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        owner.downloading = false;
        failed(owner, owner.progressBar, owner.downloadButton, owner.localPath);
    }

    /** Back to the Download state; the partial file is removed. */
    static void failed(Context context, ProgressBar bar, TextView button, String localPath) {
        bar.setProgress(0);
        button.setText(R.string.str_download_filter);
        button.setClickable(true);
        new File(localPath).delete();
        Toast.makeText(context, R.string.str_download_failed, Toast.LENGTH_SHORT).show();
    }

    /**
     * Unzips zip into dir and deletes the zip. A zip with an entry that would land outside dir is
     * refused before anything is written.
     */
    static void unzip(File zip, File dir) throws IOException {
        String base = dir.getCanonicalPath() + File.separator;
        try (ZipFile zipFile = new ZipFile(zip)) {
            List<? extends ZipEntry> entries = Collections.list(zipFile.entries());
            for (ZipEntry entry : entries) {
                if (!new File(dir, entry.getName()).getCanonicalPath().startsWith(base)) {
                    throw new IOException("zip entry outside the filter folder: " + entry.getName());
                }
            }
            byte[] buffer = new byte[4096];
            for (ZipEntry entry : entries) {
                File target = new File(dir, entry.getName());
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                target.getParentFile().mkdirs();
                try (InputStream in = zipFile.getInputStream(entry); OutputStream out = new FileOutputStream(target)) {
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        }
        zip.delete();
    }
}
