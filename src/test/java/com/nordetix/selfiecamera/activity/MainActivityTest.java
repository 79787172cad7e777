/*
 * Drives the capture screen under Robolectric with a shadowed camera. The tests check that the
 * shutter hands a filled composer to the preview screen, that a pane sent back as canceled is
 * taken again, and that flash, zoom, camera switch and a repeated shutter tap reach the camera.
 * Each test starts from startWithCamera, which registers a back camera and then delivers the
 * surface to the activity by hand. SlowCamera keeps the opened camera, the pending JPEG callback
 * and a picture count in static fields, which the test reads and drives.
 */
package com.nordetix.selfiecamera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.monstudio.selfie.camera.R;
import com.nordetix.selfiecamera.bean.EditorStateHolder;
import com.nordetix.selfiecamera.bean.PhotoPane;
import com.nordetix.selfiecamera.bean.PhotoPaneComposer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;

    @Before
    public void setUp() {
        activity = startWithCamera();
    }

    /** The capture screen with a back camera open on its surface. */
    static MainActivity startWithCamera() {
        // Camera id 0 is registered as back-facing with orientation 90 before the activity is
        // built, so the activity has a camera to open during setup.
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 90;
        ShadowCamera.addCameraInfo(0, info);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        SurfaceView surface = (SurfaceView) activity.findViewById(R.id.surface_camera);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        // Calls surfaceCreated on each callback the activity registered on the fake holder,
        // standing in for the surface being made.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        return activity;
    }

    /** The shutter fills the single pane and opens the preview with a session-1 composer. */
    private Intent shoot() {
        activity.findViewById(R.id.btn_shutter).performClick();
        // getNextStartedActivity removes the intent it returns, so each shoot() checks only the
        // newest start.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), next.getStringExtra("from"));
        assertEquals(1, EditorStateHolder.getSessionIndex());
        // A null first unfilled pane means this one shot filled the single pane.
        assertNull(((PhotoPaneComposer) EditorStateHolder.getSavedData()).getFirstUnfilledPane());
        return next;
    }

    @Test
    public void shutterOpensPreviewWithComposer() {
        shoot();
    }

    @Test
    public void canceledPaneIsRetaken() {
        Intent preview = shoot();
        PhotoPaneComposer composer = (PhotoPaneComposer) EditorStateHolder.getSavedData();
        PhotoPane pane = composer.getPane(0);
        // Clearing the holder here makes the assertSame further down prove that the activity
        // stores the same composer again, not the one left over from the first shot.
        EditorStateHolder.clear();
        // A copy, as the pane comes back serialized from the preview screen.
        PhotoPane canceled = new PhotoPane(pane.getLeft(), pane.getTop(), pane.getRight(), pane.getBottom(),
                pane.getRatio());
        shadowOf(activity).receiveResult(preview, Activity.RESULT_CANCELED,
                new Intent().putExtra("canceled_pane", canceled));
        // The pane that comes back is a separate object, yet the composer's own stored pane is the
        // one reported unfilled again, so the canceled pane is matched by value.
        assertSame(pane, composer.getFirstUnfilledPane());
        // A second shot refills that pane and starts the preview again.
        shoot();
        assertSame(composer, EditorStateHolder.getSavedData());
    }

    /** A camera whose picture comes only when the test hands it over. */
    @Implements(Camera.class)
    public static class SlowCamera extends ShadowCamera {
        static Camera opened;
        static Camera.PictureCallback pending;
        static int pictures;

        /**
         * Keeps the camera the activity opens so the test can read and edit its parameters later.
         */
        @Implementation
        protected static Camera open(int id) {
            return opened = ShadowCamera.open(id);
        }

        /**
         * Counts the calls and stores the JPEG callback instead of calling it, so the capture
         * stays in progress until the test calls pending.onPictureTaken.
         */
        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
                Camera.PictureCallback jpeg) {
            pictures++;
            pending = jpeg;
        }
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    @Config(shadows = SlowCamera.class)
    public void flashZoomAndSwitchReachTheCameraAndABusyShutterIsIgnored() {
        activity.findViewById(R.id.btn_flash).performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_ON, SlowCamera.opened.getParameters().getFlashMode());
        assertEquals(activity.getString(R.string.capture_flash_on), text(R.id.btn_flash));

        // Edits the opened camera's parameters so zoom is supported with a maximum of 5, starting
        // from 0; one zoom-in click is then expected to land on 1.
        Camera.Parameters parameters = SlowCamera.opened.getParameters();
        parameters.set("zoom-supported", "true");
        parameters.set("max-zoom", 5);
        parameters.setZoom(0);
        activity.findViewById(R.id.btn_zoom_in).performClick();
        assertEquals(1, SlowCamera.opened.getParameters().getZoom());
        assertEquals(activity.getString(R.string.capture_zoom, 1), text(R.id.tv_zoom));

        // Adding a front camera as id 1 gives the switch a second camera, and the switch is
        // expected to open id 1.
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(1, front);
        activity.findViewById(R.id.btn_switch_camera).performClick();
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());

        // Two taps while the first picture is still pending must reach takePicture only once.
        SlowCamera.pictures = 0;
        activity.findViewById(R.id.btn_shutter).performClick();
        activity.findViewById(R.id.btn_shutter).performClick();
        assertEquals(1, SlowCamera.pictures);
        // An empty byte array is enough here, because the test only checks that handing over the
        // picture starts the preview screen.
        SlowCamera.pending.onPictureTaken(new byte[0], SlowCamera.opened);
        assertEquals(PreviewActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
