package com.nordetix.selfiecamera.utils;

/**
 * Told by {@link CameraSession} when the device orientation (0, 90, 180 or 270) changes.
 */
public interface OnCameraStateListener {
    void onOrientationChanged(int orientation);
}
