/*
 * Shows no layout. On create it writes the editor's primary bitmap to a temp file, hands that
 * file's Uri to ShareUtils for the Instagram package, then finishes at once.
 */
package com.nordetix.selfiecamera.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.monstudio.selfie.camera.R;
import com.nordetix.selfiecamera.bean.EditorStateHolder;
import com.nordetix.selfiecamera.utils.BitmapSaveTask;
import com.nordetix.selfiecamera.utils.FileUtils;
import com.nordetix.selfiecamera.utils.ShareUtils;
import com.nordetix.selfiecamera.utils.ToastUtils;

import java.io.File;

/**
 * Shares the current photo to Instagram, or says the app cannot be found, then closes.
 */
public class InstagramSendActivity extends Activity {
    static final String INSTAGRAM = "com.instagram.android";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            File file = FileUtils.getTempFile();
            // run() is called directly, so the save completes on this thread before sharing
            // starts.
            new BitmapSaveTask(this, EditorStateHolder.getPrimaryBitmap(), file).run();
            ShareUtils.shareToPackage(this, INSTAGRAM, Uri.fromFile(file), "");
        } catch (Exception e) {
            // Any exception from the save or the share lands here and shows the same message.
            ToastUtils.show(getApplicationContext(), R.string.cannot_find_app, Toast.LENGTH_SHORT);
        }
        // Runs on success and on failure alike.
        finish();
    }
}
