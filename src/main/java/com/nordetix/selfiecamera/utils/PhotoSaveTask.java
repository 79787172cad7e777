/*
 * Runnable that streams source into dest through an 8 KB buffer and reports to the handler. dest
 * is the message obj in both outcomes, so the receiver knows which file was meant even on failure.
 */
package com.nordetix.selfiecamera.utils;

import android.os.Handler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the processed photo to the gallery file, then posts 3000 (done) or 3001 (failed) with the
 * gallery file.
 */
public class PhotoSaveTask implements Runnable {
    private final Handler handler;
    private final File source;
    private final File dest;

    public PhotoSaveTask(Handler handler, File source, File dest) {
        this.handler = handler;
        this.source = source;
        this.dest = dest;
    }

    @Override
    public void run() {
        int what = 3000;
        try {
            // The result of mkdirs is not checked; if the folder cannot be made, opening dest
            // throws and the task reports 3001.
            dest.getParentFile().mkdirs();
            InputStream in = new FileInputStream(source);
            OutputStream out = new FileOutputStream(dest);
            try {
                byte[] buffer = new byte[8192];
                int n;
                // read returns -1 at end of file, which ends the loop.
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } finally {
                in.close();
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A source that cannot be opened throws FileNotFoundException, an IOException, so it
            // also ends here as 3001.
            what = 3001;
        }
        handler.obtainMessage(what, dest).sendToTarget();
    }
}
