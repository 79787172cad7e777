/*
 * Robolectric tests of Util and the screens it opens. They cover an overlay whose dialog shows a
 * page and then an ad, a rate dialog that appears from the second call on and opens the market
 * listing, a launcher shortcut broadcast that must be sent once, and permission screens that start
 * only when permissions are missing. The main looper is driven by hand, so posted and delayed work
 * runs only at idle or idleFor.
 */
package com.appsflyer.adx.custom;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.appsflyer.adx.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Returns the first child of the dialog's content frame, the root the dialog set as its
     * content. The tests read that root's children by index, so they depend on the child order.
     */
    private static ViewGroup content(Dialog dialog) {
        return (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void cleanOverlayShowsCleanPageThenAdAndTapCloses() {
        Activity activity = Robolectric.buildActivity(CleanOverlayActivity.class).setup().get();
        ViewGroup page = content(ShadowDialog.getLatestDialog());
        // At first the page's first child is a WebView whose loaded HTML contains "Cleaning".
        assertTrue(shadowOf((WebView) page.getChildAt(0)).getLastLoadDataWithBaseURL().data.contains("Cleaning"));
        // After six seconds on the looper clock, the first child must have become a TextView with
        // the result text and the second child an AdView.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("Cleared the memory successfully!", ((TextView) page.getChildAt(0)).getText().toString());
        assertTrue(page.getChildAt(1) instanceof AdView);
        // A click on the page root must finish the activity once the posted work has run.
        page.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rateDialogFromSecondOpenOnlyAndRateOpensMarket() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The first call shows nothing and the second shows a RateDialog, so Util has to count
        // calls between them.
        Util.rateDialog(activity);
        assertNull(ShadowDialog.getLatestDialog());
        Util.rateDialog(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RateDialog && dialog.isShowing());
        content(dialog).getChildAt(1).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("market://details?id=" + app.getPackageName(),
                shadowOf(app).getNextStartedActivity().getDataString());
        // A third call after rating must show no new dialog, so the number of shown dialogs stays
        // at one.
        Util.rateDialog(activity);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void ramShortcutIsBroadcastOnce() {
        // Util is called twice, but only one INSTALL_SHORTCUT broadcast may appear, and its
        // EXTRA_SHORTCUT_INTENT must target CleanOverlayActivity.
        Util.createRamShortcut(app);
        Util.createRamShortcut(app);
        int count = 0;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(intent.getAction())) {
                count++;
                Intent target = intent.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
                assertEquals(CleanOverlayActivity.class.getName(), target.getComponent().getClassName());
            }
        }
        assertEquals(1, count);
    }

    @Test
    public void permissionScreensOpenOnlyWhenMissing() {
        // With storage granted, requestPermissionStorage must start nothing. Camera and audio are
        // not granted, so requestPermissionCameraAudio must start its screen.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Util.requestPermissionStorage(app);
        assertNull(shadowOf(app).getNextStartedActivity());
        Util.requestPermissionCameraAudio(app);
        assertEquals(RequestPermissionCameraAudio.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(RequestPermissionCameraAudio.class).setup().get();
        assertTrue(Arrays.asList(shadowOf(screen).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.CAMERA));
        // An empty result with no permissions and no grants must still finish the screen.
        screen.onRequestPermissionsResult(1, new String[0], new int[0]);
        assertTrue(screen.isFinishing());
    }
}
