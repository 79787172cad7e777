package com.nordetix.selfiecamera.ads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.monstudio.selfie.camera.R;
import com.nordetix.adlibrary.AdManager;
import com.nordetix.selfiecamera.PhotoGridPage.NewCollagePhotoSelectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdDialogTest {

    @Test
    public void collageShowsLocation3AndClosingTellsTheListener() {
        AdManager.getInstance().loadAds(new int[]{3});
        ActivityController<NewCollagePhotoSelectActivity> c =
                Robolectric.buildActivity(NewCollagePhotoSelectActivity.class).setup();
        AdDialog dialog = (AdDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ViewGroup container = (ViewGroup) dialog.findViewById(R.id.ad_container);
        assertEquals("Ad 3", ((TextView) container.getChildAt(0)).getText().toString());
        dialog.findViewById(R.id.iv_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(0, container.getChildCount());
        // The listener cleared the showing flag, so the next start shows the ad again.
        c.pause().stop().start().resume();
        assertNotSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void unregisteredLocationIsOnlyLogged() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdDialog dialog = new AdDialog(activity).setLocation(42);
        dialog.show();
        assertFalse(dialog.isShowing());
        assertEquals("location have not registed", ShadowLog.getLogsForTag("Ad").get(0).msg);
    }
}
