/*
 * Drives the device camera for the capture screen: it opens the camera of the chosen facing,
 * rotates its preview and routes it into the given SurfaceHolder, and adjusts zoom and flash
 * through Camera.Parameters. The camera field is the shared state. startPreview opens the camera
 * when it is null, stopPreview releases it and sets it back to null, and setCameraFacing runs both
 * to reopen on the other side. Zoom, flash and preview size all read the open camera, so
 * startPreview must have succeeded before they are called. The capture task is told the id of each
 * camera opened, and the value listener gets each new zoom index.
 */
package com.nordetix.selfiecamera.activity;

import android.app.Activity;
import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.nordetix.selfiecamera.bean.CameraController;
import com.nordetix.selfiecamera.bean.ValueListener;
import com.nordetix.selfiecamera.widget.PhotoCaptureTask;

import java.io.IOException;
import java.util.List;

/**
 * The capture screen's {@link CameraController} over android.hardware.Camera, previewing into a surface.
 */
class HardwareCameraController implements CameraController {

    private static final String[] FLASH_MODES = { Camera.Parameters.FLASH_MODE_OFF,
            Camera.Parameters.FLASH_MODE_ON, Camera.Parameters.FLASH_MODE_AUTO, Camera.Parameters.FLASH_MODE_TORCH };

    private final Activity activity;
    private final SurfaceHolder holder;
    private Camera camera;
    /**
     * Starts on the back camera; switchCamera and setCameraFacing change it.
     */
    private int facing = Camera.CameraInfo.CAMERA_FACING_BACK;
    private PhotoCaptureTask captureTask;
    private ValueListener valueListener;

    HardwareCameraController(Activity activity, SurfaceHolder holder) {
        this.activity = activity;
        this.holder = holder;
    }

    /**
     * Opens the camera of the current facing when none is open, then starts its preview. Does nothing on
     * a device without such a camera.
     */
    @Override
    public void startPreview() {
        if (camera == null) {
            int id = getCameraIdForFacing(facing);
            // -1 means the device has no camera of this facing. The camera stays null, so callers
            // that check getCamera see that no camera is open.
            if (id == -1) {
                return;
            }
            camera = Camera.open(id);
            // Set before the preview starts, from the sensor orientation of this facing and the
            // current display rotation.
            camera.setDisplayOrientation(getDisplayRotation(activity, facing));
            try {
                camera.setPreviewDisplay(holder);
            } catch (IOException e) {
                // A failed surface attach is only printed; the preview is still started.
                e.printStackTrace();
            }
            if (captureTask != null) {
                captureTask.setCameraId(id);
            }
        }
        // When a camera is already open, this line alone runs and restarts its preview.
        camera.startPreview();
    }

    /**
     * Stops the preview and releases the camera.
     */
    @Override
    public void stopPreview() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            // Set to null so the next startPreview reopens the camera and callers' getCamera
            // checks hold.
            camera = null;
        }
    }

    @Override
    public Camera getCamera() {
        return camera;
    }

    @Override
    public void setCameraFacing(int newFacing) {
        if (newFacing != facing) {
            facing = newFacing;
            // With no camera open only the facing changes; the next startPreview opens the new
            // side.
            if (camera != null) {
                stopPreview();
                startPreview();
            }
        }
    }

    @Override
    public void switchCamera() {
        setCameraFacing(facing == Camera.CameraInfo.CAMERA_FACING_BACK ? Camera.CameraInfo.CAMERA_FACING_FRONT
                : Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    /**
     * Moves the zoom index by zoomStep * ratio within the camera's range and hands the new index to the
     * value listener.
     */
    @Override
    public void setZoom(int zoomStep, float ratio) {
        Camera.Parameters parameters = camera.getParameters();
        if (parameters.isZoomSupported()) {
            // Example: zoom 5, max 10, step 1 and ratio 1 give 6. At 10 the zoom stays 10. Step 1
            // with ratio 0.4 rounds to 0 and leaves the zoom unchanged. This needs an open camera.
            int zoom = Math.max(0, Math.min(parameters.getMaxZoom(), parameters.getZoom() + Math.round(zoomStep * ratio)));
            parameters.setZoom(zoom);
            camera.setParameters(parameters);
            if (valueListener != null) {
                valueListener.onIndexChanged(zoom);
            }
        }
    }

    /**
     * Mode 0 off, 1 on, 2 auto, 3 torch; a mode the camera lacks is ignored.
     */
    @Override
    public void setFlashMode(int mode) {
        Camera.Parameters parameters = camera.getParameters();
        List<String> supported = parameters.getSupportedFlashModes();
        // getSupportedFlashModes is null on a camera without flash, so nothing is set; a mode
        // outside 0 to 3 throws at the FLASH_MODES lookup.
        if (supported != null && supported.contains(FLASH_MODES[mode])) {
            parameters.setFlashMode(FLASH_MODES[mode]);
            camera.setParameters(parameters);
        }
    }

    @Override
    public int[] getPreviewSize() {
        Camera.Size size = camera.getParameters().getPreviewSize();
        return new int[] { size.width, size.height };
    }

    @Override
    public void setPaneListener(PhotoCaptureTask captureTask) {
        this.captureTask = captureTask;
    }

    @Override
    public void setValueListener(ValueListener valueListener) {
        this.valueListener = valueListener;
    }

    @Override
    public int getCameraIdForFacing(int cameraFacing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == cameraFacing) {
                // The first camera with the matching facing wins.
                return i;
            }
        }
        return -1;
    }

    /**
     * The preview rotation that shows the camera of this facing upright on the activity's display.
     */
    @Override
    public int getDisplayRotation(Activity activity, int cameraFacing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(getCameraIdForFacing(cameraFacing), info);
        int degrees = 0;
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Front cameras are mirrored, so the sum is negated. Example: sensor orientation 270
            // with the display at 0 degrees gives (360 - 270) % 360 = 90.
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        // Example: back camera orientation 90 with the display at 90 degrees gives (90 - 90 + 360)
        // % 360 = 0; adding 360 keeps the result non-negative.
        return (info.orientation - degrees + 360) % 360;
    }
}
