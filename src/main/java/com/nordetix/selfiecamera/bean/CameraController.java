/*
 * Declares what the camera screen needs from a camera backend: preview start and stop, facing
 * selection and switching, zoom and flash settings, and display rotation. It also has hooks that
 * deliver captures to a PhotoCaptureTask and index changes to a ValueListener.
 */
package com.nordetix.selfiecamera.bean;

import android.app.Activity;
import android.hardware.Camera;

import com.nordetix.selfiecamera.widget.PhotoCaptureTask;

public interface CameraController {

    void startPreview();

    void stopPreview();

    Camera getCamera();

    void setCameraFacing(int facing);

    void switchCamera();

    void setZoom(int zoomStep, float ratio);

    void setFlashMode(int mode);

    int[] getPreviewSize();

    void setPaneListener(PhotoCaptureTask captureTask);

    void setValueListener(ValueListener valueListener);

    int getCameraIdForFacing(int facing);

    int getDisplayRotation(Activity activity, int facing);

}
