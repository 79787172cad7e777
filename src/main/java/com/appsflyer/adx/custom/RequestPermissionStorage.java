/*
 * Requests permissions() as soon as it is created and finishes when the answer comes back.
 * Subclasses change the requested set by overriding permissions().
 */
package com.appsflyer.adx.custom;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

/**
 * Asks for the storage permissions, then finishes.
 */
public class RequestPermissionStorage extends Activity {

    String[] permissions() {
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCompat.requestPermissions(this, permissions(), 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Finishes on any answer; the request code and grant results are not read here.
        finish();
    }
}
