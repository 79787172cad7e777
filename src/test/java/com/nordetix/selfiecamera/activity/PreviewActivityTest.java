/*
 * Exercises the preview screen under Robolectric with native graphics, feeding it state through
 * the static EditorStateHolder as the editor or the capture screen leaves it. fromEditorSaved sets
 * session 2 with a ready bitmap and waits for the share buttons to be enabled, which the tests
 * take as the end of the gallery save. fromMainProcessed sets session 1 with a two-pane composer,
 * red on the left and blue on the right, and waits for the rendered pane view. The tests then
 * check the rendering, saving and its failure, auto-save from a shutter press, delete, edit and
 * cancel, pane retake and the exit slide. clear() empties the holder before each test.
 */
package com.nordetix.selfiecamera.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.monstudio.selfie.camera.R;
import com.nordetix.selfiecamera.ApplicationPreference;
import com.nordetix.selfiecamera.TestSupport;
import com.nordetix.selfiecamera.bean.EditorStateHolder;
import com.nordetix.selfiecamera.bean.PhotoPane;
import com.nordetix.selfiecamera.bean.PhotoPaneComposer;
import com.nordetix.selfiecamera.bean.PhotoPaneRoot;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PreviewActivityTest {
    /**
     * Two half-width panes side by side, each with ratio 2. The retake test expects right to come
     * back equal to what it sent.
     */
    private final PhotoPane left = new PhotoPane(0, 0, 0.5f, 1, 2), right = new PhotoPane(0.5f, 0, 1, 1, 2);

    @Before
    public void clear() {
        EditorStateHolder.clear();
    }

    private static PreviewActivity start(String from) {
        // The from extra tells the preview which screen opened it; the tests pass the class name
        // of MainActivity or ImagePostProductionActivity.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewActivity.class).putExtra("from", from);
        return Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
    }

    /** As the editor leaves it: session 2 with its bitmap; waits for the gallery save. */
    private static PreviewActivity fromEditorSaved() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        // A null composer with session 2 is the editor's state; the primary and secondary bitmaps
        // carry the picture.
        EditorStateHolder.setSavedData(null, 2);
        EditorStateHolder.setPrimaryBitmap(bitmap);
        EditorStateHolder.setSecondaryBitmap(bitmap);
        PreviewActivity activity = start(ImagePostProductionActivity.class.getName());
        // Waits until the share buttons are enabled, which these tests treat as the automatic save
        // being done.
        TestSupport.await(() -> activity.findViewById(R.id.linear_share_buttons).isEnabled());
        return activity;
    }

    /** From capture: a session-1 composer, red left and blue right. */
    private PreviewActivity fromMainProcessed() throws Exception {
        PhotoPaneComposer composer = new PhotoPaneComposer(new PhotoPaneRoot(1, left, right));
        for (PhotoPane pane : composer.getRoot().getPanes()) {
            // Each pane gets a 40x80 JPEG written to the same cache file, red for left and blue
            // for right. The bytes are read right away, so reusing the file name does not mix
            // them.
            File jpeg = TestSupport.writeJpeg(new File(RuntimeEnvironment.getApplication().getCacheDir(), "s.jpg"), 40, 80, pane == left ? Color.RED : Color.BLUE);
            // Whole-picture crop and rotation 0, so each pane shows its full colour.
            composer.putPaneState(pane, null, new RectF(0, 0, 1, 1), 1, 0, false, false, Files.readAllBytes(jpeg.toPath()));
        }
        EditorStateHolder.setSavedData(composer, 1);
        PreviewActivity activity = start(MainActivity.class.getName());
        // The pane view only appears once processing is done, so the test waits for it.
        TestSupport.await(() -> activity.findViewById(R.id.preview_multi_pane) != null);
        return activity;
    }

    /** The public Pictures/<app_name>/ folder that saved photos go to. */
    private static File gallery(Activity activity) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                activity.getString(R.string.app_name));
    }

    private static String attention(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tv_save_result_attention)).getText().toString();
    }

    private static void assertFinishesAfterSlide(Activity activity) {
        // Runs the main looper 500 ms ahead so the slide-out can end before isFinishing is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void editorResultIsSavedAndSharingTurnsOn() throws Exception {
        PreviewActivity activity = fromEditorSaved();
        // Coming from the editor, the picture is already written to outputFile before any tap.
        assertTrue(activity.outputFile.length() > 0);
        assertEquals(activity.getString(R.string.photo_save_completed), attention(activity));
        activity.findViewById(R.id.ib_share_or_save).performClick();
        // With a saved file, the share button opens a chooser.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
    }

    private static void assertRedLeftBlueRight(Bitmap shown) {
        // Samples the middle row at a quarter and at three quarters of the width, the centres of
        // the two halves, and compares colours within TestSupport.near.
        assertTrue(TestSupport.near(Color.RED, shown.getPixel(shown.getWidth() / 4, shown.getHeight() / 2)));
        assertTrue(TestSupport.near(Color.BLUE, shown.getPixel(shown.getWidth() * 3 / 4, shown.getHeight() / 2)));
    }

    /** At the default 320 dp screen the photo ends above the bars, and Share / Save has room for its word. */
    @Test
    public void processedCaptureIsShownAboveTheBars() throws Exception {
        PreviewActivity activity = fromMainProcessed();
        ImageView pane = (ImageView) activity.findViewById(R.id.preview_multi_pane);
        assertRedLeftBlueRight(((BitmapDrawable) pane.getDrawable()).getBitmap());
        // The pane's bottom may touch the bottom bar's top but not pass it.
        assertTrue(pane.getBottom() <= activity.findViewById(R.id.linear_bottom_bar).getTop());
        TextView shareOrSave = (TextView) activity.findViewById(R.id.ib_share_or_save);
        // The width left inside the compound padding must hold the measured label, so the word is
        // not cut off.
        int room = shareOrSave.getWidth() - shareOrSave.getCompoundPaddingLeft() - shareOrSave.getCompoundPaddingRight();
        assertTrue(room >= shareOrSave.getPaint().measureText(shareOrSave.getText().toString()));
    }

    /** A picture that the collage maker left behind does not stand in for a new capture. */
    @Test
    public void newCaptureIsRenderedOverAPictureLeftByTheCollage() throws Exception {
        // Leaves a primary bitmap as the collage maker would; the red-left-blue-right check proves
        // the composer was rendered instead, and nothing is saved.
        EditorStateHolder.setPrimaryBitmap(Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888));
        PreviewActivity activity = fromMainProcessed();
        ImageView pane = (ImageView) activity.findViewById(R.id.preview_multi_pane);
        assertRedLeftBlueRight(((BitmapDrawable) pane.getDrawable()).getBitmap());
        assertFalse(activity.outputFile.exists());
    }

    @Test
    public void saveCopiesPhotoAndFailureIsShown() throws Exception {
        PreviewActivity activity = fromMainProcessed();
        // Without auto-save, the capture path writes nothing until the save button is pressed.
        assertFalse(activity.outputFile.exists());
        activity.findViewById(R.id.frame_save).performClick();
        // The save does not finish within the click, so the test waits for both the file and the
        // re-enabled share buttons.
        TestSupport.await(() -> activity.outputFile.exists() && activity.findViewById(R.id.linear_share_buttons).isEnabled());
        assertEquals(activity.getString(R.string.photo_save_completed), attention(activity));
        assertEquals(gallery(activity), activity.outputFile.getParentFile());
        assertRedLeftBlueRight(BitmapFactory.decodeFile(activity.outputFile.getPath()));
        // The saved path must be handed to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(activity.outputFile.getPath()));
        // Points outputFile below an existing regular file, a path that cannot be created, so the
        // next save has to report failure.
        activity.outputFile = new File(activity.outputFile, "x/y");
        activity.startSaveToGallery();
        TestSupport.await(() -> activity.getString(R.string.photo_save_failed).equals(attention(activity)));
    }

    /** A capture whose processing fails (a layout of ratio 0 renders no picture) takes the waiting dialog down and says so. */
    @Test
    public void failedProcessingTakesTheWaitingDialogDownAndSaysSo() throws Exception {
        EditorStateHolder.setSavedData(new PhotoPaneComposer(new PhotoPaneRoot(0, left)), 1);
        PreviewActivity activity = start(MainActivity.class.getName());
        // The first shown dialog is expected to be the ProgressDialog, captured before processing
        // ends.
        android.app.Dialog waiting = ShadowDialog.getShownDialogs().get(0);
        assertTrue(waiting instanceof android.app.ProgressDialog);
        TestSupport.await(() -> !waiting.isShowing());
        assertEquals(activity.getString(R.string.image_proccess_failed), attention(activity));
    }

    /** On a new install, with auto-save on, a shot from the capture screen is saved into the gallery and scanned. */
    @Test
    @Config(shadows = MainActivityTest.SlowCamera.class)
    public void autoSavedCaptureGoesToTheGalleryAndIsScanned() throws Exception {
        // Turns auto-save on in the preferences before either screen starts.
        ApplicationPreference.prefs().edit().putBoolean("auto_save", true).commit();
        MainActivity main = MainActivityTest.startWithCamera();
        main.findViewById(R.id.btn_shutter).performClick();
        File jpeg = TestSupport.writeJpeg(new File(main.getCacheDir(), "s.jpg"), 60, 80, Color.RED);
        // The shutter tap only stored the JPEG callback; handing it a real 60x80 red JPEG
        // completes the capture.
        MainActivityTest.SlowCamera.pending.onPictureTaken(Files.readAllBytes(jpeg.toPath()), MainActivityTest.SlowCamera.opened);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Builds the preview from the intent the capture screen actually started, so the whole
        // hand-off runs as it would on a device.
        PreviewActivity activity = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
        TestSupport.await(() -> activity.findViewById(R.id.preview_multi_pane) != null);
        Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.preview_multi_pane)).getDrawable()).getBitmap();
        // There is a single pane, so the centre pixel must be red.
        assertTrue(TestSupport.near(Color.RED, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2)));
        assertEquals(gallery(activity), activity.outputFile.getParentFile());
        assertTrue(activity.outputFile.length() > 0);
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(activity.outputFile.getPath()));
    }

    @Test
    public void deleteRemovesSavedPhotoAndItsMediaStoreRow() throws Exception {
        PreviewActivity activity = fromEditorSaved();
        // Seeds a fake MediaStore provider with one row for the saved path; delete must remove
        // both the file and that row.
        TestSupport.Media.ROWS.clear();
        TestSupport.Media.ROWS.add(activity.outputFile.getPath());
        Robolectric.setupContentProvider(TestSupport.Media.class, MediaStore.AUTHORITY);
        activity.findViewById(R.id.ib_delete).performClick();
        assertFalse(activity.outputFile.exists());
        assertTrue(TestSupport.Media.ROWS.isEmpty());
        assertFinishesAfterSlide(activity);
    }

    @Test
    public void editOpensEditorAndCancelRestoresState() throws Exception {
        PreviewActivity activity = fromEditorSaved();
        Bitmap shown = EditorStateHolder.getPrimaryBitmap();
        activity.findViewById(R.id.ib_image_post_producation).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // Edit opens the editor for a result with request code 1000.
        assertEquals(1000, started.requestCode);
        assertEquals(ImagePostProductionActivity.class.getName(), started.intent.getComponent().getClassName());
        // Clearing the holder before the canceled result checks that the preview itself restores
        // the same bitmap object and session 2.
        EditorStateHolder.clear();
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertSame(shown, EditorStateHolder.getPrimaryBitmap());
        assertEquals(2, EditorStateHolder.getSessionIndex());
    }

    @Test
    public void tappedPaneIsConfirmedAndReturnedForRetake() throws Exception {
        PreviewActivity activity = fromMainProcessed();
        View view = activity.findViewById(R.id.preview_multi_pane);
        // Three quarters across at mid height lands inside the right pane.
        float x = view.getWidth() * 0.75f, y = view.getHeight() / 2f;
        // A down and an up 50 ms later at the same point form a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the confirm button so the result is set before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertEquals(right, shadowOf(activity).getResultIntent().getSerializableExtra("canceled_pane"));
        assertFinishesAfterSlide(activity);
    }

    @Test
    public void backAndVolumeKeysSlideOutAndFinish() throws Exception {
        PreviewActivity activity = fromEditorSaved();
        activity.onBackPressed();
        assertFinishesAfterSlide(activity);
        activity = fromEditorSaved();
        // Volume down is consumed on press, but the screen stays; finishing only starts on key up.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
        assertFalse(activity.isFinishing());
        activity.onKeyUp(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertFinishesAfterSlide(activity);
    }
}
