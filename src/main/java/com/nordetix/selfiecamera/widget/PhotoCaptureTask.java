package com.nordetix.selfiecamera.widget;

import android.graphics.RectF;
import android.hardware.Camera;

import com.nordetix.selfiecamera.AppConfig;
import com.nordetix.selfiecamera.bean.CameraController;
import com.nordetix.selfiecamera.bean.FilterManager;
import com.nordetix.selfiecamera.bean.PhotoPane;
import com.nordetix.selfiecamera.bean.PhotoPaneComposer;
import com.nordetix.selfiecamera.utils.CameraSession;

/**
 * Takes a picture and stores it for the first unfilled pane of the composer, with the current filter,
 * the crop region that fits the pane, the decode sample size, the rotation and a mirror for the front
 * camera; then runs onStored. The shutter is ignored while a picture is being taken.
 */
public class PhotoCaptureTask implements Runnable, Camera.PictureCallback {

    private final CameraController controller;
    private final PhotoPaneComposer composer;
    private final Runnable onStored;
    private int cameraId;
    private boolean taking;

    public PhotoCaptureTask(CameraController controller, PhotoPaneComposer composer, Runnable onStored) {
        this.controller = controller;
        this.composer = composer;
        this.onStored = onStored;
    }

    /**
     * Called by the controller each time it opens a camera; a picture of a released camera never comes.
     */
    public void setCameraId(int cameraId) {
        this.cameraId = cameraId;
        taking = false;
    }

    @Override
    public void run() {
        Camera camera = controller.getCamera();
        if (camera != null && !taking && composer.getFirstUnfilledPane() != null) {
            taking = true;
            camera.takePicture(null, null, this);
        }
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        PhotoPane pane = composer.getFirstUnfilledPane();
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        boolean front = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
        int orientation = CameraSession.getOrientation();
        int degree = front ? (info.orientation - orientation + 360) % 360 : (info.orientation + orientation) % 360;
        Camera.Size size = camera.getParameters().getPictureSize();
        // The crop's width/height in the sensor's picture; after a quarter turn it becomes the pane's.
        float aspect = degree % 180 == 90 ? pane.getRatio() : 1 / pane.getRatio();
        float pictureAspect = (float) size.width / size.height;
        RectF region = new RectF(0, 0, 1, 1);
        if (pictureAspect > aspect) {
            region.inset((1 - aspect / pictureAspect) / 2, 0);
        } else {
            region.inset(0, (1 - pictureAspect / aspect) / 2);
        }
        float sampleSize = (float) Math.max(size.width, size.height) / AppConfig.imageSize;
        composer.putPaneState(pane, FilterManager.getInstance().getCurrentFilter(), region, sampleSize, degree,
                front, false, data);
        taking = false;
        camera.startPreview();
        onStored.run();
    }
}
