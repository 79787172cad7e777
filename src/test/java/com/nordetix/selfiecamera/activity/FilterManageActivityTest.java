/*
 * Checks that FilterManageActivity lists the folders under AppConfig.FILTER_DIR and deletes one
 * only after confirmation. It also checks the ad in fl_ad_container, which follows the screen's
 * start and stop, and that GuideActivity's pager holds seven pages. answerDelete always acts on
 * the first visible row and answers its dialog with the given button.
 */
package com.nordetix.selfiecamera.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.monstudio.selfie.camera.R;
import com.nordetix.selfiecamera.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FilterManageActivityTest {

    private static String name(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.tv_filter_name)).getText().toString();
    }

    private static void answerDelete(RecyclerView list, int which) {
        // Always taps delete on the first visible row, whatever it shows. The idle afterwards lets
        // the list refresh.
        list.getChildAt(0).findViewById(R.id.tv_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsDownloadedFiltersAndDeletesOnConfirmOnly() {
        File warm = new File(AppConfig.FILTER_DIR, "warm");
        File cool = new File(AppConfig.FILTER_DIR, "cool");
        // mkdirs returns false for a folder that already exists, so leftover folders also fail
        // this check.
        assertTrue(warm.mkdirs() && cool.mkdirs());
        ActivityController<FilterManageActivity> c = Robolectric.buildActivity(FilterManageActivity.class).setup();
        RecyclerView list = (RecyclerView) c.get().findViewById(R.id.rv_filter_list);
        assertEquals(2, list.getChildCount());
        // cool is expected first even though warm was created first.
        assertEquals("cool", name(list, 0));
        assertEquals("warm", name(list, 1));

        // The negative answer keeps both the row and the folder.
        answerDelete(list, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, list.getChildCount());
        assertTrue(cool.exists());

        // The positive answer deletes the first row's folder, cool, and leaves only warm.
        answerDelete(list, DialogInterface.BUTTON_POSITIVE);
        assertFalse(cool.exists());
        assertEquals(1, list.getChildCount());
        assertEquals("warm", name(list, 0));
    }

    @Test
    public void emptyListAndLocation7AdShownWithTheScreen() {
        ActivityController<FilterManageActivity> c = Robolectric.buildActivity(FilterManageActivity.class).setup();
        assertEquals(0, ((RecyclerView) c.get().findViewById(R.id.rv_filter_list)).getAdapter().getItemCount());
        ViewGroup ad = (ViewGroup) c.get().findViewById(R.id.fl_ad_container);
        assertEquals("Ad 7", ((TextView) ad.getChildAt(0)).getText().toString());
        // Stopping the screen must remove the ad view, and starting it again must add one back.
        c.pause().stop();
        assertEquals(0, ad.getChildCount());
        c.start();
        assertEquals(1, ad.getChildCount());
    }

    @Test
    public void guideShowsSevenPagesInOrder() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
        assertEquals(7, pager.getAdapter().getCount());
        // Passing false jumps straight to index 2 with no scroll animation.
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        View shown = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The page on screen is the child whose left edge equals the pager's scroll offset.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                shown = pager.getChildAt(i);
            }
        }
        // Index 2 is the third page, so its image must come from setting_guide_3.
        assertEquals(R.drawable.setting_guide_3,
                shadowOf(((ImageView) shown).getDrawable()).getCreatedFromResId());
    }
}
