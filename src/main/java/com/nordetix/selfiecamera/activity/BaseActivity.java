package com.nordetix.selfiecamera.activity;

import android.app.ProgressDialog;
import android.support.v7.app.AppCompatActivity;

import com.monstudio.selfie.camera.R;
import com.nordetix.selfiecamera.utils.FilterPreferences;

/**
 * Base of the app's screens: a modal waiting dialog, and the filter screen in front is recorded in
 * FilterPreferences.
 */
public class BaseActivity extends AppCompatActivity {

    private ProgressDialog waitingDialog;

    /** The filter screens (capture and editor) record themselves; a screen over them does not. */
    void recordScreenInFront() {
        FilterPreferences.getInstance().setCurrentActivity(getClass().getSimpleName());
    }

    public void showWaitingDialog() {
        if (waitingDialog == null) {
            waitingDialog = new ProgressDialog(this);
            waitingDialog.setMessage(getString(R.string.please_wait));
            waitingDialog.setCancelable(false);
        }
        waitingDialog.show();
    }

    public void dismissWaitingDialog() {
        if (waitingDialog != null && waitingDialog.isShowing()) {
            waitingDialog.dismiss();
        }
    }
}
