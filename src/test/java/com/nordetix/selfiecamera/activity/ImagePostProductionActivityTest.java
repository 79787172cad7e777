/*
 * Drives ImagePostProductionActivity, mostly opened the way a share opens it. openShared writes a
 * 60x80 JPEG in colour PHOTO, sends it through AlbumSendIntentActivity, replays the editor Intent
 * that starts, and waits until the photo is in image_layout. shown reads that bitmap and
 * lomoIconColor samples the lomo menu icon, so tests detect changes by pixel. The tests cover the
 * share path, the lomo switch, the filter panel, a downloaded filter sent through
 * MessageDeliverHelper, the ten-sticker cap, save to PreviewActivity, and the back dialog.
 */
package com.nordetix.selfiecamera.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.monstudio.selfie.camera.R;
import com.nordetix.selfiecamera.AppConfig;
import com.nordetix.selfiecamera.TestSupport;
import com.nordetix.selfiecamera.bean.EditorStateHolder;
import com.nordetix.selfiecamera.bean.FilterManager;
import com.nordetix.selfiecamera.utils.FilterMessage;
import com.nordetix.selfiecamera.utils.FilterPreferences;
import com.nordetix.selfiecamera.utils.MessageDeliverHelper;
import com.nordetix.selfiecamera.utils.MessageDeliverHelper.MessageTag;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImagePostProductionActivityTest {
    /**
     * The test photo's colour. It is always compared with TestSupport.near, because JPEG shifts
     * pixels slightly.
     */
    private static final int PHOTO = 0xFF336699;

    @After
    public void resetFilter() {
        // FilterManager.getInstance keeps the chosen filter across tests, so each test ends back
        // on filter 0.
        FilterManager.getInstance().setCurrentFilter(FilterManager.getInstance().getFilters().get(0));
    }

    /** The editor as a share opens it, once the photo is shown. */
    private static ImagePostProductionActivity openShared() throws Exception {
        File jpeg = TestSupport.writeJpeg(new File(RuntimeEnvironment.getApplication().getCacheDir(), "in.jpg"), 60, 80, PHOTO);
        Intent share = new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, Uri.fromFile(jpeg));
        Activity album = Robolectric.buildActivity(AlbumSendIntentActivity.class, share).setup().get();
        Intent editor = shadowOf(album).getNextStartedActivity();
        assertTrue(album.isFinishing());
        // The flag marks the editor as opened by another app. It later travels on to the preview
        // Intent.
        assertTrue(editor.getBooleanExtra(ImagePostProductionActivity.openByThirdAppExtra, false));
        final ImagePostProductionActivity activity = Robolectric.buildActivity(ImagePostProductionActivity.class, editor).setup().get();
        // The photo loads asynchronously, so await idles the looper until the ImageView has a
        // drawable.
        TestSupport.await(() -> shown(activity) != null);
        return activity;
    }

    private static Bitmap shown(Activity activity) {
        // The photo ImageView must be the first child of image_layout.
        ImageView image = (ImageView) ((ViewGroup) activity.findViewById(R.id.image_layout)).getChildAt(0);
        return image.getDrawable() == null ? null : ((BitmapDrawable) image.getDrawable()).getBitmap();
    }

    private static int lomoIconColor(Activity activity) {
        return ((BitmapDrawable) shadowOf(activity).getOptionsMenu().findItem(R.id.action_lomo).getIcon()).getBitmap().getPixel(0, 0);
    }

    @Test
    public void shareOpensThePhotoAndBackToCaptureOpensMain_missingUriCloses() throws Exception {
        ImagePostProductionActivity activity = openShared();
        // A width of 60 means the bitmap is shown at file size. Pixel (30, 40) is the centre of
        // the 60x80 image.
        assertEquals(60, shown(activity).getWidth());
        assertTrue(TestSupport.near(PHOTO, shown(activity).getPixel(30, 40)));

        // An Intent with PreviewActivity as from_page and no shared stream is expected to open
        // MainActivity.
        Intent back = new Intent().putExtra("from_page", PreviewActivity.class.getName());
        Activity album = Robolectric.buildActivity(AlbumSendIntentActivity.class, back).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(album).getNextStartedActivity().getComponent().getClassName());

        // With no Intent extras the editor has no photo and finishes at once.
        assertTrue(Robolectric.buildActivity(ImagePostProductionActivity.class).setup().get().isFinishing());
    }

    @Test
    public void lomoSwitchFlipsTheIcon_filterPanelAppliesAndSavesTheFilter() throws Exception {
        ImagePostProductionActivity activity = openShared();
        activity.findViewById(R.id.ib_filters).performClick();
        int off = lomoIconColor(activity);
        activity.findViewById(R.id.switch_lomo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals(off, lomoIconColor(activity));

        ViewGroup list = (ViewGroup) activity.findViewById(R.id.filter_list);
        assertTrue(list.getChildCount() >= 2);
        // Child 1 is the second filter. Choosing it saves index 1 and recolours the centre pixel
        // away from PHOTO.
        list.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, FilterPreferences.getInstance().getSavedFilterIndex());
        assertFalse(TestSupport.near(PHOTO, shown(activity).getPixel(30, 40)));

        File folder = new File(AppConfig.FILTER_DIR, "downloaded");
        folder.mkdirs();
        // pastel.zip from stubs is unpacked by hand into FILTER_DIR, so the folder exists before
        // the message names it.
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream("stubs/filter-store/pastel.zip"))) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                Files.copy(zip, new File(folder, e.getName()).toPath());
            }
        }
        // The editor is expected to append the sent folder to the filter list, select it and save
        // its index.
        MessageDeliverHelper.getInstance().sendMessage(new FilterMessage(MessageTag.USE_FILTER, folder.getPath()));
        assertTrue(list.getChildAt(list.getChildCount() - 1).isSelected());
        assertEquals(list.getChildCount() - 1, FilterPreferences.getInstance().getSavedFilterIndex());
    }

    @Test
    public void stickersUpToTenThenSaveOpensPreviewWithTheEditedBitmap() throws Exception {
        HttpServer server = TestSupport.serveStubs();
        try {
            final ImagePostProductionActivity activity = openShared();
            activity.findViewById(R.id.ib_sticker).performClick();
            ViewGroup packs = (ViewGroup) activity.findViewById(R.id.sticker_pack_list);
            // The pack with tag -6 is expected to hold six stickers.
            packs.findViewWithTag(-6).performClick();
            final GridView grid = (GridView) activity.findViewById(R.id.sticker_grid);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(6, grid.getAdapter().getCount());
            for (int i = 0; i < 11; i++) {
                // await calls this lambda in its loop test and again in its final assert, so each
                // pass clicks at least twice. Eleven passes therefore go past the ten-sticker cap,
                // which the next two lines check.
                TestSupport.await(() -> {
                    grid.performItemClick(null, 0, 0);
                    return activity.stickerView.getStickerCount() > 0;
                });
            }
            assertEquals(10, activity.stickerView.getStickerCount());
            assertEquals(activity.getString(R.string.sticker_count_max, 10), ShadowToast.getTextOfLatestToast());
            // Advances the main looper clock by 100 ms so delayed posts run before the drag.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            View sticker = activity.stickerView.getChildAt(9);
            // Down at (100, 100), then move and up at (110, 110), drags the tenth sticker, so its
            // X translation becomes 10.
            for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 0 }, { MotionEvent.ACTION_MOVE, 10 }, { MotionEvent.ACTION_UP, 10 } }) {
                sticker.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 100 + e[1], 100 + e[1], 0));
            }
            assertEquals(10f, sticker.getTranslationX(), 0.01f);

            // Save finishes asynchronously, so the test waits for PreviewActivity to start.
            activity.findViewById(R.id.ib_save).performClick();
            TestSupport.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
            Intent preview = shadowOf(activity).getNextStartedActivity();
            assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
            assertEquals(ImagePostProductionActivity.class.getName(), preview.getStringExtra("from"));
            assertTrue(preview.getBooleanExtra(ImagePostProductionActivity.openByThirdAppExtra, false));
            Bitmap edited = EditorStateHolder.getSecondaryBitmap();
            assertEquals(2, EditorStateHolder.getSessionIndex());
            // Corner pixel (2, 2) keeps the photo colour, while the centre must differ, showing
            // the filter or stickers were drawn into the saved bitmap.
            assertTrue(TestSupport.near(PHOTO, edited.getPixel(2, 2)));
            assertFalse(TestSupport.near(PHOTO, edited.getPixel(30, 40)));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void backAfterAnEditAsksAndGiveUpCancels_backWithoutEditsIsOk() throws Exception {
        ImagePostProductionActivity activity = openShared();
        // With no edits, back finishes at once with RESULT_OK.
        activity.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());

        activity = openShared();
        // Applying filter 1 counts as an edit, so back now shows a dialog and does not finish.
        activity.onFilterSelected(FilterManager.getInstance().getFilters().get(1));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button gives up the edit, so the result is RESULT_CANCELED and the screen
        // finishes.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
