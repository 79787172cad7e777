// Stand-in for afinal's HttpHandler (net.tsz.afinal.http), not the real library: a plain
// HttpURLConnection download that can be stopped.
package net.tsz.afinal.http;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpHandler<T> implements Runnable {
    private final String url;
    private final File target;
    private final AjaxCallBack<T> callBack;
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile boolean stopped;

    public HttpHandler(String url, File target, AjaxCallBack<T> callBack) {
        this.url = url;
        this.target = target;
        this.callBack = callBack;
    }

    /** No callback comes after this; the download ends at its next block. */
    public void stop() {
        stopped = true;
    }

    @Override
    public void run() {
        post(-1, 0, null, null);
        int status = 0;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + status + " for " + url);
            }
            if (stopped) {
                return;
            }
            long total = connection.getContentLength();
            target.getParentFile().mkdirs();
            long done = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[4096];
                int n;
                while (!stopped && (n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    done += n;
                    post(total, done, null, null);
                }
            }
            if (stopped) {
                target.delete();
            }
            post(-2, 0, target, null);
        } catch (Exception e) {
            post(status, 0, null, e);
        }
    }

    /** count -1: start; -2: success with file; an error: failure; else loading. */
    private void post(final long count, final long current, final File file, final Throwable error) {
        main.post(new Runnable() {
            @SuppressWarnings("unchecked")
            @Override
            public void run() {
                if (stopped) {
                    return;
                }
                if (error != null) {
                    callBack.onFailure(error, (int) count, error.getMessage());
                } else if (count == -1) {
                    callBack.onStart();
                } else if (count == -2) {
                    callBack.onSuccess((T) file);
                } else {
                    callBack.onLoading(count, current);
                }
            }
        });
    }
}
