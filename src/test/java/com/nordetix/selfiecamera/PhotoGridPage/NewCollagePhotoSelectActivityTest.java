/*
 * Exercises NewCollagePhotoSelectActivity against TestSupport.Media, filled with real JPEGs: ten
 * in a Camera folder and one in Trips. start sets the OPEN_FROM_GALLERY extra and idles the main
 * looper so the photo grid and template list are bound before any test reads them. pick taps one
 * photo cell in the grid. The tests cover album switching, templates filtered by photo count, the
 * selection limit, back handling, the gallery hint toast, and the collage bitmap handed to the
 * editor through EditorStateHolder. ROWS and EditorStateHolder are static, so @Before resets both.
 */
package com.nordetix.selfiecamera.PhotoGridPage;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.monstudio.selfie.camera.R;
import com.nordetix.selfiecamera.TestSupport;
import com.nordetix.selfiecamera.activity.ImagePostProductionActivity;
import com.nordetix.selfiecamera.bean.EditorStateHolder;
import com.nordetix.selfiecamera.PhotoGridPage.LocalPhoto.LocalPhotoManager;
import com.nordetix.selfiecamera.PhotoGridPage.newCollageView.DataStruct.CollageViewDataSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h800dp")
public class NewCollagePhotoSelectActivityTest {
    /**
     * This is the same list the provider reads on every query, so adding a path here changes what
     * the activity sees on its next load.
     */
    private static final List<String> ROWS = TestSupport.Media.ROWS;
    private ActivityController<NewCollagePhotoSelectActivity> controller;
    private NewCollagePhotoSelectActivity activity;

    @Before
    public void fillMediaStore() throws Exception {
        // ROWS outlives a single test, so without this clear, rows from earlier tests would pile
        // up.
        ROWS.clear();
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        for (int i = 0; i < 10; i++) {
            // Photo 0 is red and photo 1 is blue, so the collage test can tell the two cells
            // apart. Photos 2 to 9 are distinct greens; for example, i = 3 gives rgb(0, 60, 0).
            int color = i == 0 ? Color.RED : i == 1 ? Color.BLUE : Color.rgb(0, 20 * i, 0);
            ROWS.add(TestSupport.writeJpeg(new File(dir, "Camera/" + i + ".jpg"), 60, 40, color).getPath());
        }
        // A second folder with one photo gives the album list its second entry.
        ROWS.add(TestSupport.writeJpeg(new File(dir, "Trips/t.jpg"), 40, 40, Color.YELLOW).getPath());
        // The provider is registered under MediaStore.AUTHORITY after ROWS is filled, so the
        // activity's media queries are answered from that list.
        Robolectric.setupContentProvider(TestSupport.Media.class, MediaStore.AUTHORITY);
        // A Next press in an earlier test may have left editor state behind, and the hand-off test
        // checks the session index.
        EditorStateHolder.clear();
    }

    @After
    public void close() {
        // controller is set only in start, so every test here must call start.
        controller.destroy();
    }

    private void start(boolean fromGallery) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewCollagePhotoSelectActivity.class)
                .putExtra(NewCollagePhotoSelectActivity.OPEN_FROM_GALLERY, fromGallery);
        controller = Robolectric.buildActivity(NewCollagePhotoSelectActivity.class, intent).setup();
        activity = controller.get();
        idle();
    }

    private static void idle() {
        // Runs posted main-thread work, such as adapter updates after a click, before the test
        // reads any view.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private RecyclerView list(int id) {
        return (RecyclerView) activity.findViewById(id);
    }

    private View cell(int id, int position) {
        // findViewHolderForAdapterPosition returns null for a position with no bound holder. Every
        // position used must therefore be laid out on the tall screen set by @Config.
        return list(id).findViewHolderForAdapterPosition(position).itemView;
    }

    private void pick(int position) {
        // The click goes to the iv_edit_photo child of the cell. The idle that follows lets the
        // grid and template updates run.
        cell(R.id.rc_edit_replace, position).findViewById(R.id.iv_edit_photo).performClick();
        idle();
    }

    @Test
    public void startShowsFirstAlbumInFourColumnsAndReloads() {
        start(false);
        RecyclerView grid = list(R.id.rc_edit_replace);
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(10, grid.getAdapter().getItemCount());
        // The path is added at index 0 inside the Camera folder, so the first album gains one
        // entry. The file is never written; only the path is counted.
        ROWS.add(0, new File(new File(ROWS.get(0)).getParent(), "new.jpg").getPath());
        // This makes the manager reload. After idle, the grid shows 10 + 1 = 11 photos.
        LocalPhotoManager.getInstance(activity).notifyPhotoChange();
        idle();
        assertEquals(11, grid.getAdapter().getItemCount());
    }

    @Test
    public void galleryButtonOpensAlbumListAndOtherAlbumShows() {
        start(false);
        activity.findViewById(R.id.tv_folder_select).performClick();
        idle();
        assertFalse(activity.gallerySelectFragment.isHidden());
        ListView albums = (ListView) activity.gallerySelectFragment.getView();
        assertEquals(2, albums.getCount());
        // Position 1 is Trips. Its single photo replaces the grid, and the album list hides again.
        albums.performItemClick(null, 1, 1);
        idle();
        assertTrue(activity.gallerySelectFragment.isHidden());
        assertEquals("Trips", ((TextView) activity.findViewById(R.id.tv_folder_select)).getText().toString());
        assertEquals(1, list(R.id.rc_edit_replace).getAdapter().getItemCount());
    }

    @Test
    public void twoPicksShowTwoPhotoTemplatesAndTenthIsRefused() {
        start(false);
        // With no photos picked, Next is not clickable.
        assertFalse(activity.findViewById(R.id.ib_next).isClickable());
        pick(0);
        pick(1);
        // The shown list must match the manager's filtered templates exactly, and after two picks
        // each template has two cells.
        List<CollageViewDataSet> templates = activity.templateDataManager.getSpecifiedTemplatesReference();
        assertEquals(templates.size(), list(R.id.rl_layout_list).getAdapter().getItemCount());
        for (CollageViewDataSet template : templates) assertEquals(2, template.getCells().size());
        assertTrue(activity.findViewById(R.id.ib_next).isClickable());
        // Picks at positions 2 to 8 raise the count to 9. The pick at position 9 is the tenth, so
        // it is refused and its select flag stays invisible.
        for (int i = 2; i < 10; i++) pick(i);
        assertEquals(9, activity.collageImageList.size());
        assertEquals(View.INVISIBLE, cell(R.id.rc_edit_replace, 9).findViewById(R.id.fl_select_flag).getVisibility());
    }

    @Test
    public void templateTapMarksIt() {
        start(false);
        pick(0);
        pick(1);
        cell(R.id.rl_layout_list, 1).performClick();
        idle();
        // The tapped template is marked with a GradientDrawable background, and template 0 must
        // not have one.
        assertTrue(cell(R.id.rl_layout_list, 1).findViewById(R.id.ccv_collage_view).getBackground() instanceof GradientDrawable);
        assertFalse(cell(R.id.rl_layout_list, 0).findViewById(R.id.ccv_collage_view).getBackground() instanceof GradientDrawable);
    }

    @Test
    public void nextHandsTheCollageToTheEditor() throws Exception {
        start(false);
        pick(0);
        pick(1);
        activity.findViewById(R.id.ib_next).performClick();
        // The collage is built off the main thread, so the test waits until the editor Intent is
        // started.
        TestSupport.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImagePostProductionActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(2, EditorStateHolder.getSessionIndex());
        Bitmap collage = EditorStateHolder.getPrimaryBitmap();
        int w = collage.getWidth(), h = collage.getHeight();
        HashSet<Integer> cells = new HashSet<>();
        // Samples the vertical middle at one quarter and three quarters of the width, so each
        // sample lands in one cell. A set is used so red and blue may come in either order.
        for (int x : new int[] {w / 4, w * 3 / 4}) {
            int pixel = collage.getPixel(x, h / 2);
            cells.add(TestSupport.near(Color.RED, pixel) ? Color.RED : TestSupport.near(Color.BLUE, pixel) ? Color.BLUE : 0);
        }
        assertEquals(new HashSet<>(Arrays.asList(Color.RED, Color.BLUE)), cells);
        // The centre falls on the gap between the two cells, which is expected to be white.
        assertTrue(TestSupport.near(Color.WHITE, collage.getPixel(w / 2, h / 2)));
    }

    @Test
    public void backClearsSelectionThenLeaves() {
        start(false);
        pick(0);
        // With a selection in place, the first back press only clears it; the screen stays open.
        activity.onBackPressed();
        idle();
        assertFalse(activity.isFinishing());
        assertTrue(activity.collageImageList.isEmpty());
        assertEquals(View.INVISIBLE, cell(R.id.rc_edit_replace, 0).findViewById(R.id.fl_select_flag).getVisibility());
        // With nothing selected, the second back press finishes the screen.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fromGalleryTheHintShowsOnce() {
        start(true);
        pick(0);
        // Opening from the gallery shows the hint on the first pick. Two more taps on cell 0 must
        // not show it again, so the toast count stays 1.
        assertEquals(activity.getString(R.string.str_select_photo_hint), ShadowToast.getTextOfLatestToast());
        pick(0);
        pick(0);
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
