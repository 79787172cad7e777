/*
 * Drives FilterDownloadActivity and FilterDownloadActivity_bak while the server from serveStubs
 * runs, so zip URLs under STORE resolve to files in the stubs folder. pending stores in
 * FilterPreferences the item that the next screen opens for. pump steps the main looper one task
 * at a time and records each text the download button shows, such as 100% and then Use. The tests
 * cover download and unzip, giving up mid-download, the update prompt when an item's version is
 * newer than the app, push-data launches with a failing URL, the billing and video-ad buttons, and
 * the USE_FILTER message sent to the editor.
 */
package com.nordetix.selfiecamera.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.android.vending.billing.BillingStandIn;
import com.monstudio.selfie.camera.R;
import com.nordetix.selfiecamera.AppConfig;
import com.nordetix.selfiecamera.FilterStorePage.net.FilterDataStruct;
import com.nordetix.selfiecamera.TestSupport;
import com.nordetix.selfiecamera.bean.FilterManager;
import com.nordetix.selfiecamera.utils.FilterPreferences;
import com.nordetix.selfiecamera.utils.MessageDeliverHelper;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The download screens against the stub store server and the billing/ad stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class FilterDownloadActivityTest {
    private static final String STORE = "http://127.0.0.1:8765/filter-store/";
    private HttpServer server;

    @Before
    public void serve() throws Exception {
        // The server binds a fixed port, so it is started for each test and stopped in @After to
        // free the port.
        server = TestSupport.serveStubs();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    /**
     * The zip URL is STORE plus the name plus .zip. For example, "pastel" maps to
     * /filter-store/pastel.zip inside the stubs folder.
     */
    static void pending(String name, String version) {
        FilterDataStruct.FilterItem item = new FilterDataStruct.FilterItem();
        item.name = name;
        item.version = version;
        item.zipPackage = STORE + name + ".zip";
        FilterPreferences.getInstance().setPendingItem(item);
    }

    /** Runs the download's posts one by one until the button reads `until`; returns its texts. */
    static List<String> pump(TextView button, String until) throws Exception {
        List<String> seen = new ArrayList<>();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // The loop stops at the first recorded text equal to until, or after ten seconds. On a
        // timeout it returns the partial list, so the caller's assert shows what was seen.
        for (long end = System.currentTimeMillis() + 10000; !seen.contains(until) && System.currentTimeMillis() < end; ) {
            // Progress is posted from another thread, so an idle looper means wait briefly, not
            // stop.
            if (looper.isIdle()) {
                Thread.sleep(5);
            } else {
                // Running one task at a time and reading the text after each keeps brief states
                // such as 100% from being skipped.
                looper.runOneTask();
                seen.add(button.getText().toString());
            }
        }
        return seen;
    }

    @Test
    public void downloadUnzipsThenUseOpensMainWithTheFilter() throws Exception {
        pending("pastel", "1.0");
        Robolectric.buildActivity(MainActivity.class).setup();
        FilterDownloadActivity activity = Robolectric.buildActivity(FilterDownloadActivity.class).setup().get();
        // The screen has already taken the pending item on create and cleared it from preferences.
        assertNull(FilterPreferences.getInstance().getPendingItem());
        activity.downloadButton.performClick();
        List<String> seen = pump(activity.downloadButton, "Use");
        // Passing seen.toString() as the message prints every recorded button text if the check
        // fails.
        assertTrue(seen.toString(), seen.contains("100%") && seen.contains("Use"));
        // The unzipped package lands in a folder under AppConfig.FILTER_DIR named after the item.
        File folder = new File(AppConfig.FILTER_DIR, "pastel");
        assertTrue(new File(folder, "config.json").isFile());

        // The button now reads Use. This click makes the unzipped filter current, starts
        // MainActivity and finishes.
        activity.downloadButton.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(folder.getPath(), FilterManager.getInstance().getCurrentFilter().getFolder());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backWhileDownloadingAsksAndGiveUpRemovesThePartialFile() {
        pending("pastel", "1.0");
        FilterDownloadActivity activity = Robolectric.buildActivity(FilterDownloadActivity.class).setup().get();
        activity.downloadButton.performClick();
        // Back is pressed before the looper runs any progress, so the screen is still downloading
        // and asks first.
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button gives up. The partial file at localPath must then be gone and the
        // screen finishing.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new File(activity.localPath).exists());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void newerVersionAsksToUpdateAndOpensTheMarket() {
        // Version 9.0 is above the app's version name, so the click shows the update dialog and
        // does not download.
        pending("neon", "9.0");
        FilterDownloadActivity activity = Robolectric.buildActivity(FilterDownloadActivity.class).setup().get();
        activity.downloadButton.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent market = shadowOf(activity).getNextStartedActivity();
        // The positive answer opens the market details page for the app's own package.
        assertEquals("market://details?id=" + activity.getPackageName(), market.getDataString());
    }

    /** Versions compare part by part as numbers: 1.10 is newer than the app's 1.9, and 1.9 is not newer than 1.10. */
    @Test
    public void versionsCompareAsNumbers() {
        // Changing the mutable PackageInfo changes the version name the activities read.
        PackageInfo app = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        app.versionName = "1.9";
        // Comparing 1.10 with 1.9: the second parts give 10 > 9, so the item is newer and a dialog
        // appears. A plain string compare would rank "1.10" below "1.9".
        pending("neon", "1.10");
        Robolectric.buildActivity(FilterDownloadActivity.class).setup().get().downloadButton.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        app.versionName = "1.10";
        // Reversed, item 1.9 against app 1.10 is not newer, so FilterDownloadActivity_bak starts
        // downloading with no dialog.
        pending("pastel", "1.9");
        FilterDownloadActivity_bak bak = Robolectric.buildActivity(FilterDownloadActivity_bak.class).setup().get();
        bak.downloadButton.performClick();
        assertTrue(bak.downloading);
    }

    @Test
    public void pushDataOpensTheScreenAndABadUrlReportsTheFailure() throws Exception {
        // The push_data JSON names missing.zip, which has no file under stubs, so the server
        // answers 404.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), FilterDownloadActivity.class).putExtra("push_data",
                "{\"zipUrl\":\"" + STORE + "missing.zip\",\"preUrl\":\"x\",\"resourceName\":\"missing\",\"version\":\"1.0\",\"id\":3,\"hot\":0,\"name\":\"Missing\",\"platform\":1}");
        FilterDownloadActivity activity = Robolectric.buildActivity(FilterDownloadActivity.class, push).setup().get();
        assertEquals("Missing", activity.getSupportActionBar().getTitle());
        activity.downloadButton.performClick();
        // Pumps until the button reads Download again, the state after the failure.
        pump(activity.downloadButton, "Download");
        assertEquals(activity.getString(R.string.str_download_failed), ShadowToast.getTextOfLatestToast());
        // After a failure the button must be clickable again so the download can be retried.
        assertTrue(activity.downloadButton.isClickable());
    }

    @Test
    public void standInRefusesBuyAndNoVideoAdUnlessATestMakesThemSell() throws Exception {
        BillingStandIn store = new BillingStandIn();
        // Routes the billing bind Intent to the BillingStandIn instance, so the activity's service
        // connection receives it.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
                new ComponentName("com.android.vending", BillingStandIn.class.getName()), store);
        pending("pastel", "1.0");
        FilterDownloadActivity activity = Robolectric.buildActivity(FilterDownloadActivity.class).setup().get();
        // The bind callback arrives on the main looper, so billingReady is set only after idle.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.billingReady);
        activity.findViewById(R.id.tv_video_ad).performClick();
        assertEquals(activity.getString(R.string.str_no_video_ad), ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.tv_buy).performClick();
        // With nothing for sale, Buy sends no intent-sender request and no ad is shown.
        assertNull(shadowOf(activity).getLastIntentSenderRequest());
        assertFalse(activity.adShown);

        // After sellForTest on the same instance, the next Buy click is expected to send a
        // purchase request.
        store.sellForTest(activity);
        activity.findViewById(R.id.tv_buy).performClick();
        assertNotNull(shadowOf(activity).getLastIntentSenderRequest());
        // Request code 1000 and the purchase result are passed in directly. A successful purchase
        // hides the Buy button.
        activity.onActivityResult(1000, Activity.RESULT_OK, store.purchaseResultForTest());
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.tv_buy).getVisibility());
    }

    @Test
    public void bakScreenDownloadsAndUseSendsUseFilterToTheEditor() throws Exception {
        pending("pastel", "1.0");
        FilterDownloadActivity_bak activity = Robolectric.buildActivity(FilterDownloadActivity_bak.class).setup().get();
        activity.downloadButton.performClick();
        assertTrue(pump(activity.downloadButton, "Use").contains("100%"));
        final List<Object> used = new ArrayList<>();
        // Records the data of each USE_FILTER message.
        MessageDeliverHelper.getInstance().addListener(m -> m.tag == MessageDeliverHelper.MessageTag.USE_FILTER && used.add(m.data));
        // With the editor named as the current activity, Use is expected to send USE_FILTER
        // carrying the unzipped folder path.
        FilterPreferences.getInstance().setCurrentActivity(ImagePostProductionActivity.class.getSimpleName());
        activity.downloadButton.performClick();
        assertEquals(new File(AppConfig.FILTER_DIR, "pastel").getPath(), used.get(0));
    }
}
