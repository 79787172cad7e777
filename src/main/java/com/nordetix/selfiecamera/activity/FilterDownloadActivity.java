/*
 * Shows a single filter offered for download and lets the user unlock it with a rewarded video or
 * an in-app purchase. It downloads the filter's zip into AppConfig.FILTER_DIR and, once the
 * unpacked folder is present, applies it. onCreate builds the filter item from a push payload, or
 * from a pending item stored in FilterPreferences, which takes precedence. It then checks the
 * disk, wires the ad and billing helpers and paints the views. onClick routes the three buttons:
 * the download button either starts the download, setting downloading so repeat clicks are ignored
 * and back presses ask first, or, when downloaded is true, hands the unpacked folder to the editor
 * or the main screen and finishes. View updates go through runOnUiThread, so the helpers can be
 * called from any thread.
 */
package com.nordetix.selfiecamera.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nordetix.adlibrary.AdManager;
import com.nordetix.moreapp.util.MoreAppLauncher;
import com.nordetix.selfiecamera.AndroidPay.InAppBillingHelper;
import com.nordetix.selfiecamera.AndroidPay.PurchaseRequest;
import com.nordetix.selfiecamera.AndroidPay.PurchaseResultListener;
import com.nordetix.selfiecamera.AndroidPay.SetupCallback;
import com.nordetix.selfiecamera.AppConfig;
import com.nordetix.selfiecamera.Debug.PreviewDebugger;
import com.nordetix.selfiecamera.FilterStorePage.net.FilterDataStruct;
import com.nordetix.selfiecamera.PendingFilter;
import com.nordetix.selfiecamera.PriceIndexCache;
import com.nordetix.selfiecamera.SessionState;
import com.nordetix.selfiecamera.analytics.AnalyticsSession;
import com.nordetix.selfiecamera.analytics.DownloadEvents;
import com.nordetix.selfiecamera.analytics.FilterEvents;
import com.nordetix.selfiecamera.analytics.FilterStats;
import com.nordetix.selfiecamera.analytics.PushEvents;
import com.nordetix.selfiecamera.analytics.UnlockEvents;
import com.nordetix.selfiecamera.bean.FilterManager;
import com.nordetix.selfiecamera.controller.MyAdListener;
import com.nordetix.selfiecamera.controller.VideoAdController;
import com.nordetix.selfiecamera.ads.AdDialog;
import com.nordetix.selfiecamera.utils.DirectoryUtils;
import com.nordetix.selfiecamera.utils.FilterMessage;
import com.nordetix.selfiecamera.utils.FilterPreferences;
import com.nordetix.selfiecamera.utils.MessageDeliverHelper;
import com.nordetix.selfiecamera.utils.MessageDeliverHelper.MessageTag;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.HttpHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class FilterDownloadActivity extends BaseActivity implements OnClickListener {
    // UI components
    ProgressBar progressBar;
    /**
     * Made unclickable in onCreate when the item lacks a zip URL or version; its label is set to
     * "0%" when a download starts.
     */
    TextView downloadButton;
    private DisplayImageOptions imageOptions;

    /**
     * The filter on screen: filled from the push JSON or replaced by the pending preference item
     * in onCreate, and read by every button handler.
     */
    FilterDataStruct.FilterItem filterItem;
    /**
     * Set on each download click to FILTER_DIR/<derived file name>.zip; the folder used when
     * applying the filter is this path with ".zip" removed.
     */
    String localPath;
    /**
     * True once the unpacked folder exists; the download button then applies the filter instead of
     * fetching it.
     */
    boolean downloaded;
    /**
     * True from the start of a download; onClick then ignores download clicks and onBackPressed
     * shows the give-up dialog instead of leaving.
     */
    boolean downloading;
    /**
     * When true, applying the filter saves its folder with PendingFilter and starts the app's
     * launch intent.
     */
    private boolean needsRestart = false;
    /**
     * Result of isItemValid; when false the download button is made unclickable.
     */
    private boolean itemValid = false;
    /**
     * While false, onCreate registers ad slot 4 and a download click shows an AdDialog at location
     * 4.
     */
    boolean adShown = false;

    /**
     * Static, so the value carries over between instances of this screen; it indexes both prices
     * and productIds.
     */
    static int priceIndex = 0;
    /**
     * Initialized in onCreate, given activity results in onActivityResult and disposed in
     * onDestroy.
     */
    private InAppBillingHelper billingHelper = new InAppBillingHelper();
    /**
     * Gates the buy button: a purchase is requested only while this is true; otherwise a
     * setup-failure toast appears.
     */
    boolean billingReady;
    /**
     * Parallel to productIds: entry i is the price logged when productIds[i] is bought, so both
     * arrays must keep the same length and order.
     */
    final String[] prices = {"$0.99", "$1.99"};
    private final String[] productIds = {
            "bestme_material_099",
            "bestme_material_199"
    };

    /**
     * Handle returned by FinalHttp.download for the running download.
     */
    HttpHandler downloadTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.monstudio.selfie.camera.R.layout.activity_filter_download);
        setupActionBar();
        progressBar = (ProgressBar) findViewById(com.monstudio.selfie.camera.R.id.pb_process);
        downloadButton = (TextView) findViewById(com.monstudio.selfie.camera.R.id.tv_download);
        downloadButton.setOnClickListener(this);

        ImageView previewImageView = (ImageView) findViewById(com.monstudio.selfie.camera.R.id.iv_preview);

        // Starts empty, so without a push payload or pending item its URL and version stay null
        // and isItemValid reports false.
        filterItem = new FilterDataStruct.FilterItem();

        // A push notification passes the filter as a JSON string under "push_data"; onBackPressed
        // checks the same extra.
        String jstr = getIntent().getStringExtra("push_data");
        if (jstr != null) {
            try {
                JSONObject json = new JSONObject(jstr);
                // getJsonString returns null for a missing key instead of throwing, so these
                // optional fields never abort parsing.
                filterItem.zipPackage = getJsonString(json, "zipUrl");
                filterItem.image3 = getJsonString(json, "preUrl");
                filterItem.version = getJsonString(json, "version");

                // Spaces are stripped from both URLs, so "a b.zip" becomes "ab.zip".
                filterItem.zipPackage = removeSpaces(filterItem.zipPackage);
                filterItem.image3 = removeSpaces(filterItem.image3);

                String filter_name = getJsonString(json, "resourceName");
                if (filter_name != null) {
                    PushEvents.logOpened(filter_name);
                }
                // getInt and getString throw on a missing or mistyped key, jumping to the catch
                // and leaving the remaining fields at their defaults; the URL and version fields
                // above are already set by then.
                filterItem.id = json.getInt("id");
                filterItem.hot = json.getInt("hot");
                filterItem.name = json.getString("name");
                filterItem.platform = json.getInt("platform");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // A pending item stored in preferences overrides the push data and is cleared, so it is
        // used only once.
        if (FilterPreferences.getInstance().getPendingItem() != null) {
            filterItem = (FilterDataStruct.FilterItem) FilterPreferences.getInstance().getPendingItem();
            FilterPreferences.getInstance().setPendingItem(null);
        }
        if (filterItem != null) {
            getSupportActionBar().setTitle(filterItem.name);
            itemValid = isItemValid(filterItem);
            if (itemValid == false)
                downloadButton.setClickable(false);

            imageOptions = DirectoryUtils.getImageOptionsBuilder()
                    .showImageOnLoading(com.monstudio.selfie.camera.R.drawable.icon_default2)
                    .build();
            // Loads the preview from image3, showing icon_default2 while it loads.
            ImageLoader.getInstance().displayImage(filterItem.image3, previewImageView, imageOptions);

            // if filter is downloaded & UnZipped already
            if (isZipDownloaded(filterItem.zipPackage)) {
                // isZipDownloaded looks for the folder named after the zip, so a filter fetched
                // earlier is marked ready with a full progress bar.
                downloaded = true;
                progressBar.setProgress(100);
                showDownloadedState();
            }

            refreshItemView(filterItem);
            showInterstitialAd();
            VideoAdController.getInstance().setListener(adListener);

            findViewById(com.monstudio.selfie.camera.R.id.tv_video_ad).setOnClickListener(this);
            findViewById(com.monstudio.selfie.camera.R.id.tv_buy).setOnClickListener(this);

            // billingListener, a SetupCallback, is passed in for the outcome of billing setup.
            billingHelper.initialize(this, billingListener);

            // A new video ad is requested only when one exists but is not loaded yet; a null ad is
            // left alone.
            if (VideoAdController.getInstance().getAd() != null
                    && (!VideoAdController.getInstance().getAd().isLoaded())) {
                VideoAdController.getInstance().loadAd();
            }

            SessionState.restore(FilterPreferences.getInstance().getSessionState());
            new PreviewDebugger().attach(previewImageView);
        }
    }

    /**
     * Picks the price this filter is offered at. A filter name already in PriceIndexCache reuses
     * its stored index. A new name advances the shared static index by one modulo prices.length,
     * stores it under that name and saves the cache. With two prices and priceIndex 1, a new
     * filter gets (1+1)%2 = 0 and the next new one gets 1.
     */
    final void cyclePriceIndex() {
        HashMap<String, Integer> indices = PriceIndexCache.getIndices();
        if (indices.containsKey(filterItem.name)) {
            priceIndex = indices.get(filterItem.name);
        } else {
            ++priceIndex;
            priceIndex %= prices.length;
            indices.put(filterItem.name, priceIndex);
            PriceIndexCache.save();
        }
    }

    /**
     * Logs the finish, then posts DownloadFinishedRunnable to the UI thread, so this can be called
     * from a worker thread.
     */
    final void markDownloadFinished() {
        DownloadEvents.logFinished(filterItem.name);
        runOnUiThread(new DownloadFinishedRunnable(this));
    }

    /**
     * Both updates go through runOnUiThread: the item view runnable is posted first, then the
     * download button update.
     */
    private void refreshItemView(FilterDataStruct.FilterItem item) {
        runOnUiThread(new ItemViewRunnable(this, item));
        updateDownloadButton();
    }

    final void updateDownloadButton() {
        runOnUiThread(new DownloadButtonUpdater(this));
    }

    /**
     * A filter needs both a zip URL to download and a version to compare with the installed app.
     */
    private boolean isItemValid(FilterDataStruct.FilterItem item) {
        if (item.zipPackage == null || item.version == null)
            return false;
        return true;
    }

    /**
     * A missing key yields null and a logged stack trace instead of an exception.
     */
    private String getJsonString(JSONObject json, String name) {
        String result = null;
        try {
            result = json.getString(name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Registers ad slot 4 with AdManager only while adShown is false; onClick shows the same
     * location through AdDialog.
     */
    private void showInterstitialAd() {
        if (!adShown) {
            AdManager.getInstance().register(new int[]{4});
        }
    }

    /**
     * Removes space characters only, not other whitespace; null passes through unchanged.
     */
    private String removeSpaces(String url) {
        if (url == null) {
            return null;
        }
        return url.replaceAll(" ", "");
    }

    /**
     * Any menu item, the up arrow included, goes through onBackPressed, so a running download
     * still asks before leaving.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each branch tests the view id on its own; only the download branch can return early.
     */
    @Override
    public void onClick(View v) {
        final int viewId = v.getId();

        if (viewId == com.monstudio.selfie.camera.R.id.tv_video_ad) {
            // The video ad view's selected state decides whether the ad is shown or a no-video
            // toast appears.
            if (v.isSelected()) {
                UnlockEvents.logVideoAdClicked(filterItem.name);
                VideoAdController.getInstance().getAd().show();
            } else {
                UnlockEvents.logVideoAdUnavailable(filterItem.name);
                Toast.makeText(this, getString(com.monstudio.selfie.camera.R.string.str_no_video_ad),
                        Toast.LENGTH_SHORT).show();
            }
        }

        if (viewId == com.monstudio.selfie.camera.R.id.tv_buy) {
            if (billingReady) {
                try {
                    // priceIndex picks matching entries from the two parallel arrays: with index 1
                    // this logs "$1.99" and requests the second product id.
                    UnlockEvents.logBuyClicked(filterItem.name, prices[priceIndex]);
                    PurchaseRequest request = new PurchaseRequest(productIds[priceIndex]);
                    // billingHelper reports the result to purchaseListener; the purchase screen's
                    // result reaches billingHelper through onActivityResult.
                    billingHelper.purchase(this, request, true, purchaseListener);
                } catch (RemoteException ex) {
                    ex.printStackTrace();
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(this, getString(com.monstudio.selfie.camera.R.string.str_setup_fail),
                        Toast.LENGTH_SHORT).show();
            }
        }

        // Ignored while a download is running, so repeated taps cannot start a second one.
        if (viewId == com.monstudio.selfie.camera.R.id.tv_download && (!downloading)) {
            // check if the latest version of app installed
            if (!isLatestVersionInstalled(filterItem)) {
                showUpdateDialog(this);
                return;
            }
            // The file name is what DirectoryUtils derives from the zip URL, with ".zip" appended.
            localPath = AppConfig.FILTER_DIR + "/"
                    + DirectoryUtils.getFileName(filterItem.zipPackage) + ".zip";
            // A path whose canonical form leaves FILTER_DIR, for example through ".." segments in
            // the derived name, is refused without any message.
            if (!isInsideFilterDir(localPath)) {
                return;
            }
            if (downloaded) {
                FilterEvents.logUseClicked();
                // use it
                String fileFolder = localPath.replace(".zip", "");
                if (needsRestart) {
                    PendingFilter.save(fileFolder);
                    startActivity(getPackageManager().getLaunchIntentForPackage(getPackageName()));
                    finish();
                }
                // When the screen recorded as current is ImagePostProductionActivity, the folder
                // is sent to it as a USE_FILTER message; otherwise it becomes the current filter
                // and MainActivity is started.
                String activity = FilterPreferences.getInstance().getCurrentActivity();
                if (activity.equals(ImagePostProductionActivity.class.getSimpleName())) {
                    FilterMessage message = new FilterMessage(MessageTag.USE_FILTER, fileFolder);
                    MessageDeliverHelper.getInstance().sendMessage(message);
                } else {
                    FilterManager.getInstance().setCurrentFilter(fileFolder);
                    MainActivity.start(this);
                }
                finish();
            } else {
                // download
                downloadButton.setText("0%");
                // startDownload runs FilterDownloadRunnable on a new thread, while the FinalHttp
                // call below fetches the zip to localPath and reports to downloadCallback.
                startDownload(filterItem);
                AnalyticsSession.logDownloadStarted();
                FilterEvents.logDownloadClicked();
                FilterStats.logDownload(filterItem.name);
                // Set together with disabling the button, so further download clicks are ignored
                // and a back press shows the give-up dialog.
                downloading = true;
                v.setClickable(false);
                downloadTask = new FinalHttp().download(filterItem.zipPackage, localPath, downloadCallback);

                // The AdDialog at location 4 appears only while adShown is false.
                if (!adShown) {
                    new AdDialog(this).setLocation(4).show();
                }
            }
        }
    }

    /**
     * Created at construction, before onCreate, and handed to billingHelper.purchase in onClick.
     */
    private PurchaseResultListener purchaseListener = new PurchaseResultHandler(this);

    /**
     * Passed to billingHelper.initialize in onCreate.
     */
    private SetupCallback billingListener = new BillingSetupHandler(this);

    /**
     * Set on the shared VideoAdController in onCreate.
     */
    private MyAdListener adListener = new VideoAdHandler(this);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded so the billing helper can complete a purchase flow started
        // from onClick.
        billingHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the billing helper set up in onCreate.
        billingHelper.dispose(this);
    }

    @Override
    public void onBackPressed() {
        if (downloading) {
            showGiveUpDialog(this);
        } else {
            // When the screen was opened from a push and the app was not installed from the store,
            // MoreAppLauncher is launched for this package before the normal back handling.
            boolean fromPush = getIntent().getStringExtra("push_data") != null ? true : false;
            boolean installedFromStore = FilterPreferences.getInstance().isInstalledFromStore();
            if (fromPush && !installedFromStore) {
                MoreAppLauncher.launch(this, getPackageName());
            }
            super.onBackPressed();
        }
    }

    /**
     * Cancel only closes the dialog; confirm runs GiveUpDownloadListener with this activity.
     */
    private void showGiveUpDialog(Context context) {
        new AlertDialog.Builder(context)
                .setTitle(com.monstudio.selfie.camera.R.string.str_give_up_title)
                .setMessage(com.monstudio.selfie.camera.R.string.str_give_up_message)
                .setNegativeButton(com.monstudio.selfie.camera.R.string.str_cancle, null)
                .setPositiveButton(com.monstudio.selfie.camera.R.string.str_confirm, new GiveUpDownloadListener(this)).show();
    }


    private boolean isLatestVersionInstalled(FilterDataStruct.FilterItem filter) {
        PackageInfo packageInfo = null;
        try {
            // Reads this app's own versionName, which the filter's required version is compared
            // against.
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        // Versions are compared part by part as numbers, so "1.10" counts as newer than "1.9". A
        // lookup failure counts as out of date.
        if (compareVersions(filter.version, packageInfo.versionName) > 0) {
            return false;
        } else {
            return true;
        }
    }

    /** Compares dotted versions part by part as numbers; a missing or non-numeric part counts as 0. */
    static int compareVersions(String a, String b) {
        // A result above 0 means a is newer. For "2.0" against "2", the parts are [2,0] and [2];
        // the missing part reads as 0, so the versions are equal and 0 is returned.
        String[] x = a.split("\\."), y = b.split("\\.");
        // Loops up to the longer length, and the first differing part decides the sign.
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(versionPart(x, i), versionPart(y, i));
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int versionPart(String[] parts, int i) {
        // At most nine digits, so Integer.parseInt cannot overflow (999999999 fits in an int); a
        // longer or non-numeric part such as "3b" reads as 0.
        return i < parts.length && parts[i].matches("\\d{1,9}") ? Integer.parseInt(parts[i]) : 0;
    }

    /**
     * Confirm runs UpdateAppListener with this activity and the given context; cancel only closes
     * the dialog.
     */
    private void showUpdateDialog(Context context) {
        new AlertDialog.Builder(context)
                .setMessage(com.monstudio.selfie.camera.R.string.str_updata_message)
                .setNegativeButton(com.monstudio.selfie.camera.R.string.str_cancle, null)
                .setPositiveButton(com.monstudio.selfie.camera.R.string.str_confirm, new UpdateAppListener(this, context)).show();
    }

    /**
     * Shows the up arrow, hides the app icon and logo, and sets the title to str_my_filter;
     * onCreate then replaces the title with the filter name.
     */
    protected ActionBar setupActionBar() {
        ActionBar bar = getSupportActionBar();
        bar.setDisplayHomeAsUpEnabled(true);
        bar.setDisplayShowHomeEnabled(false);
        bar.setDisplayUseLogoEnabled(false);
        bar.setTitle(com.monstudio.selfie.camera.R.string.str_my_filter);
        return bar;
    }

    /**
     * Posts DownloadedStateRunnable to the UI thread, so this can be called from any thread.
     */
    final void showDownloadedState() {
        runOnUiThread(new DownloadedStateRunnable(this));
    }

    /**
     * Checks FILTER_DIR/<derived file name> without the ".zip" suffix, i.e. the unpacked folder
     * rather than the archive; a null URL counts as not downloaded.
     */
    private boolean isZipDownloaded(String path) {
        if (path == null) {
            return false;
        } else {
            String filePath = AppConfig.FILTER_DIR + "/"
                    + DirectoryUtils.getFileName(path);
            return new File(filePath).exists();
        }
    }

    /**
     * The runnable receives the item and runs on a new Thread, off the UI thread.
     */
    private void startDownload(final FilterDataStruct.FilterItem item) {
        new Thread(new FilterDownloadRunnable(this, item)).start();
    }

    /**
     * Compares canonical paths, which resolve ".." and symbolic links. The prefix keeps a trailing
     * separator so that a sibling directory does not match: base /data/f gives prefix /data/f/,
     * and /data/fX/a.zip fails. Canonicalization errors return false.
     */
    private boolean isInsideFilterDir(String path) {
        try {
            String base = new File(AppConfig.FILTER_DIR + "/").getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return new File(path).getCanonicalPath().startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Created at construction and passed to each FinalHttp.download call in onClick.
     */
    private AjaxCallBack downloadCallback = new FilterDownloadCallback(this);

}
