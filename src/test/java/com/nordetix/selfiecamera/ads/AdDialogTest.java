/*
 * Checks AdDialog from two sides. Opened through the collage button on the capture screen, it
 * shows the ad for location 3, and closing it empties the container; restarting the same activity
 * afterwards shows a new dialog. A location with nothing registered is only logged under the "Ad"
 * tag and is not shown.
 */
package com.nordetix.selfiecamera.ads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.monstudio.selfie.camera.R;
import com.nordetix.selfiecamera.PhotoGridPage.NewCollagePhotoSelectActivity;
import com.nordetix.selfiecamera.activity.MainActivity;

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
    public void collageOpenedFromCaptureShowsLocation3AndClosingTellsTheListener() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_collage).performClick();
        Intent collage = shadowOf(main).getNextStartedActivity();
        ActivityController<NewCollagePhotoSelectActivity> c =
                Robolectric.buildActivity(NewCollagePhotoSelectActivity.class, collage).setup();
        AdDialog dialog = (AdDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ViewGroup container = (ViewGroup) dialog.findViewById(R.id.ad_container);
        // For location 3, the first child of ad_container carries the text "Ad 3".
        assertEquals("Ad 3", ((TextView) container.getChildAt(0)).getText().toString());
        dialog.findViewById(R.id.iv_close).performClick();
        // Runs the posted close work before checking the dialog and the container.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(0, container.getChildCount());
        // The listener cleared the showing flag, so the next start shows the ad again.
        c.pause().stop().start().resume();
        // The restart must show a new dialog instance, not reshow the closed one.
        assertNotSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void unregisteredLocationIsOnlyLogged() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // 42 is a location with no registration.
        AdDialog dialog = new AdDialog(activity).setLocation(42);
        dialog.show();
        assertFalse(dialog.isShowing());
        assertEquals("location have not registed", ShadowLog.getLogsForTag("Ad").get(0).msg);
    }
}
