/*
 * Runs the capture screen around one full-frame 4:3 pane. The surface callbacks and the lifecycle
 * open and release the camera through HardwareCameraController, and the shutter runs a
 * PhotoCaptureTask over the composer. The task's callback checks for an unfilled pane. When none
 * is left, the composer is stored in EditorStateHolder and PreviewActivity opens for a result,
 * which either clears one pane for a retake or clears them all. The other buttons open the
 * collage, filter management, filter store and guide screens, or adjust the camera.
 */
package com.nordetix.selfiecamera.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.monstudio.selfie.camera.R;
import com.nordetix.adlibrary.AdManager;
import com.nordetix.selfiecamera.FilterStorePage.FilterStoreActivity;
import com.nordetix.selfiecamera.PhotoGridPage.NewCollagePhotoSelectActivity;
import com.nordetix.selfiecamera.bean.CameraController;
import com.nordetix.selfiecamera.bean.EditorStateHolder;
import com.nordetix.selfiecamera.bean.PhotoPane;
import com.nordetix.selfiecamera.bean.PhotoPaneComposer;
import com.nordetix.selfiecamera.bean.PhotoPaneRoot;
import com.nordetix.selfiecamera.bean.ValueListener;
import com.nordetix.selfiecamera.utils.CameraSession;
import com.nordetix.selfiecamera.widget.PhotoCaptureTask;

/**
 * The capture screen: camera preview, shutter, camera switch, flash and zoom. When every pane is taken
 * the preview screen opens; a pane it hands back as canceled is taken again.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, SurfaceHolder.Callback {

    /**
     * Request code for PreviewActivity, checked in onActivityResult.
     */
    private static final int REQUEST_PREVIEW = 1;
    /**
     * Aspect ratio of 4 to 3, shared by the pane root and its one pane.
     */
    private static final float PHOTO_RATIO = 4f / 3;
    /** The flash button's words, by the photo flash modes of setFlashMode: off, on, auto. */
    private static final int[] FLASH_WORDS = { R.string.capture_flash_off, R.string.capture_flash_on,
            R.string.capture_flash_auto };

    /**
     * A single pane spans the whole root, from 0, 0 to 1, 1, so the preview opens as soon as that
     * pane is filled.
     */
    private final PhotoPaneComposer composer = new PhotoPaneComposer(
            new PhotoPaneRoot(PHOTO_RATIO, new PhotoPane(0, 0, 1, 1, PHOTO_RATIO)));
    private CameraController cameraController;
    private PhotoCaptureTask captureTask;
    /**
     * Tracks whether the surface exists. onResume can come before surfaceCreated, and the camera
     * previews only into a live surface.
     */
    private boolean surfaceReady;
    /**
     * Index into FLASH_WORDS and the mode passed to setFlashMode; it starts at 0.
     */
    private int flashMode;

    public static void start(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        // Returns to an existing capture screen, clearing the activities above it, rather than
        // stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.surface_camera);
        surfaceView.getHolder().addCallback(this);
        cameraController = new HardwareCameraController(this, surfaceView.getHolder());
        // The task holds this callback; openPreviewWhenFilled does nothing while any pane is still
        // empty.
        captureTask = new PhotoCaptureTask(cameraController, composer, new Runnable() {
            @Override
            public void run() {
                openPreviewWhenFilled();
            }
        });
        // The controller passes the id of each camera it opens to the task.
        cameraController.setPaneListener(captureTask);
        final TextView zoomText = (TextView) findViewById(R.id.tv_zoom);
        cameraController.setValueListener(new ValueListener() {
            @Override
            public void onIndexChanged(int index) {
                // Shows the zoom index from setZoom through the capture_zoom string.
                zoomText.setText(getString(R.string.capture_zoom, index));
            }
        });
        int[] buttons = { R.id.btn_shutter, R.id.btn_collage, R.id.btn_my_filters, R.id.btn_filter_store,
                R.id.btn_guide, R.id.btn_switch_camera, R.id.btn_flash, R.id.btn_zoom_in, R.id.btn_zoom_out };
        for (int id : buttons) {
            findViewById(id).setOnClickListener(this);
        }
        // Paired with CameraSession.stop in onDestroy.
        CameraSession.start(this);
        // The collage opened from here shows its location-3 ad when it starts.
        AdManager.getInstance().loadAds(new int[] { 3 });
    }

    @Override
    protected void onResume() {
        super.onResume();
        recordScreenInFront();
        // If the surface isn't there yet, surfaceCreated starts the preview instead.
        if (surfaceReady) {
            cameraController.startPreview();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases the camera whenever the screen leaves the foreground; onResume or
        // surfaceCreated reopens it.
        cameraController.stopPreview();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CameraSession.stop();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        cameraController.startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        // The camera stops before its preview surface goes away.
        cameraController.stopPreview();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_shutter:
                captureTask.run();
                break;
            case R.id.btn_collage:
                startActivity(new Intent(this, NewCollagePhotoSelectActivity.class));
                break;
            case R.id.btn_my_filters:
                startActivity(new Intent(this, FilterManageActivity.class));
                break;
            case R.id.btn_filter_store:
                startActivity(new Intent(this, FilterStoreActivity.class));
                break;
            case R.id.btn_guide:
                startActivity(new Intent(this, GuideActivity.class));
                break;
            case R.id.btn_switch_camera:
                cameraController.switchCamera();
                break;
            case R.id.btn_flash:
                // Flash and zoom read the open camera's parameters, so they are skipped until a
                // camera is open.
                if (cameraController.getCamera() != null) {
                    // FLASH_WORDS has three entries, so taps cycle 0, 1, 2, 0 (off, on, auto);
                    // torch is never picked here.
                    flashMode = (flashMode + 1) % FLASH_WORDS.length;
                    cameraController.setFlashMode(flashMode);
                    ((Button) v).setText(FLASH_WORDS[flashMode]);
                }
                break;
            case R.id.btn_zoom_in:
            case R.id.btn_zoom_out:
                if (cameraController.getCamera() != null) {
                    // Each tap moves one zoom index: a step of +1 or -1 at ratio 1, clamped by
                    // setZoom.
                    cameraController.setZoom(v.getId() == R.id.btn_zoom_in ? 1 : -1, 1f);
                }
                break;
        }
    }

    private void openPreviewWhenFilled() {
        if (composer.getFirstUnfilledPane() == null) {
            // The composer is handed over through EditorStateHolder rather than the intent.
            EditorStateHolder.setSavedData(composer, 1);
            Intent intent = new Intent(this, PreviewActivity.class);
            // Tells the preview which screen opened it.
            intent.putExtra("from", MainActivity.class.getName());
            startActivityForResult(intent, REQUEST_PREVIEW);
        }
    }

    /**
     * A pane handed back as canceled is cleared so the next shot retakes it; any other return starts a
     * new photo.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PREVIEW) {
            // No data, or no canceled_pane extra, yields null, which falls through to clearing
            // every pane.
            PhotoPane pane = data == null ? null : (PhotoPane) data.getSerializableExtra("canceled_pane");
            if (resultCode == RESULT_CANCELED && pane != null) {
                composer.removePaneState(pane);
            } else {
                composer.clearPaneStates();
            }
        }
    }
}
