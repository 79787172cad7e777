/*
 * Checks that openOrInstall opens the market page for a package with no launcher activity, and
 * launches that activity once the package manager lists one under MAIN and LAUNCHER.
 */
package com.nordetix.selfiecamera.bean;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PromotionItemTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void openOrInstallOpensMarketForMissingAppAndLaunchesInstalledOne() {
        PromotionItem item = new PromotionItemBuilder("com.example.pip", "PIPLove", 0).build(PromotionType.COVER);
        item.openOrInstall(app);
        // Nothing is installed yet, so the started intent carries a market details link with the
        // package id.
        assertEquals("market://details?id=com.example.pip", shadowOf(app).getNextStartedActivity().getDataString());

        ComponentName main = new ComponentName("com.example.pip", "com.example.pip.Main");
        // Registers an activity with a MAIN/LAUNCHER filter so the package counts as installed.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
        item.openOrInstall(app);
        assertEquals(main, shadowOf(app).getNextStartedActivity().getComponent());
    }
}
