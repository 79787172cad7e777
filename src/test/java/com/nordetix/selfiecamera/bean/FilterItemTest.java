/*
 * Renders each filter FilterManager lists, the packaged ones plus one copied into the download
 * folder, and checks output sizes for crop and rotation. It checks that deleting the current
 * downloaded filter removes its folder and falls back to index 0. It also checks that a composite
 * filter builds each child and applies brightness; brightness is a static setting, so it is reset
 * in finally.
 */
package com.nordetix.selfiecamera.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;

import com.nordetix.filter.opengl.OpenGLFilter;
import com.nordetix.selfiecamera.AppConfig;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilterItemTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void packagedAndDownloadedFiltersRenderAtCropAndRotationSize() throws Exception {
        // Copies the sample filter files from the test resources into FILTER_DIR/sample, giving
        // the manager one downloaded filter next to the packaged ones.
        File dir = new File(AppConfig.FILTER_DIR, "sample");
        dir.mkdirs();
        for (File f : new File("src/test/resources/filter-sample").listFiles()) {
            Files.copy(f.toPath(), new File(dir, f.getName()).toPath());
        }
        Bitmap src = Bitmap.createBitmap(400, 100, Bitmap.Config.ARGB_8888);
        List<FilterItem> filters = FilterManager.getInstance().getFilters();
        // The packaged filters plus the one copied in.
        assertEquals(FilterItem.PACKAGED.length + 1, filters.size());
        for (FilterItem item : filters) {
            item.setLomoEnable(true);
            // Cropping the left half of the 400x100 source gives 200x100; turning the whole
            // picture by 90 swaps it to 100x400.
            Bitmap half = item.getOpenGLFilter(ctx).filterBitmap(ctx, src, 0, new RectF(0, 0, 0.5f, 1));
            Bitmap turned = item.getOpenGLFilter(ctx).filterBitmap(ctx, src, 90, new RectF(0, 0, 1, 1));
            assertEquals(200, half.getWidth());
            assertEquals(100, half.getHeight());
            assertEquals(100, turned.getWidth());
            assertEquals(400, turned.getHeight());
        }
    }

    @Test
    public void deletingTheCurrentDownloadedFilterFallsBackToTheFirst() {
        File dir = new File(AppConfig.FILTER_DIR, "gone");
        // The subfolder makes the directory non-empty, so the delete has to remove it with its
        // contents.
        new File(dir, "sub").mkdirs();
        FilterManager manager = FilterManager.getInstance();
        manager.setCurrentFilter(dir.getPath() + "/");
        FilterItem current = manager.getCurrentFilter();
        // The path was set with a trailing slash, but the folder is reported without it.
        assertEquals(dir.getPath(), current.getFolder());
        assertTrue(manager.deleteFilter(current));
        assertFalse(dir.exists());
        assertEquals(0, manager.getCurrentFilter().getIndex());
        assertTrue(manager.getDownloadedFilters().isEmpty());
    }

    @Test
    public void compositeRunsBrightnessThenAGridOfItsChildren() {
        // A one-element array lets the anonymous subclass count the builds.
        final int[] built = { 0 };
        FilterItem child = new FilterItem(0) {
            @Override
            public OpenGLFilter getOpenGLFilter(Context context) {
                built[0]++;
                return super.getOpenGLFilter(context);
            }
        };
        Bitmap src = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        src.eraseColor(Color.rgb(100, 100, 100));
        // With brightness 100, a gray of 100 is expected to come out near 150, within 3, at the
        // centre pixel.
        FilterItem.setBrightness(100);
        try {
            Bitmap out = new CompositeFilterItem(child, child) {
            }.getOpenGLFilter(ctx).filterBitmap(ctx, src, false);
            // Each of the two children is built once.
            assertEquals(2, built[0]);
            assertEquals(150, Color.red(out.getPixel(20, 10)), 3);
        } finally {
            FilterItem.setBrightness(0);
        }
    }
}
