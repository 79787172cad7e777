package com.appsflyer.adx.custom;

import android.Manifest;

/**
 * Asks for the storage, camera and audio permissions, then finishes.
 */
public class RequestPermissionCameraAudio extends RequestPermissionStorage {

    @Override
    String[] permissions() {
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO};
    }
}
