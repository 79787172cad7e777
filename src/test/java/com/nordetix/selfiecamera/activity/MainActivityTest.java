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

import com.monstudio.selfie.camera.R;
import com.nordetix.selfiecamera.bean.EditorStateHolder;
import com.nordetix.selfiecamera.bean.PhotoPane;
import com.nordetix.selfiecamera.bean.PhotoPaneComposer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;

    @Before
    public void setUp() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 90;
        ShadowCamera.addCameraInfo(0, info);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        SurfaceView surface = (SurfaceView) activity.findViewById(R.id.surface_camera);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
    }

    /** The shutter fills the single pane and opens the preview with a session-1 composer. */
    private Intent shoot() {
        activity.findViewById(R.id.btn_shutter).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), next.getStringExtra("from"));
        assertEquals(1, EditorStateHolder.getSessionIndex());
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
        EditorStateHolder.clear();
        // A copy, as the pane comes back serialized from the preview screen.
        PhotoPane canceled = new PhotoPane(pane.getLeft(), pane.getTop(), pane.getRight(), pane.getBottom(),
                pane.getRatio());
        shadowOf(activity).receiveResult(preview, Activity.RESULT_CANCELED,
                new Intent().putExtra("canceled_pane", canceled));
        assertSame(pane, composer.getFirstUnfilledPane());
        shoot();
        assertSame(composer, EditorStateHolder.getSavedData());
    }
}
