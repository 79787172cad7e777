/*
 * Shows one downloadable filter, downloads its zip into AppConfig.FILTER_DIR and applies it once
 * present, with no video or purchase unlocking. onCreate fills the item from a push payload, whose
 * preview URL comes from "downloadImage", or from a pending item in FilterPreferences, which takes
 * precedence. It then checks whether the unpacked folder exists and attaches click and long-click
 * listeners to the preview. onClick either starts the download, setting downloading so repeat
 * clicks are ignored and back presses ask first, or dispatches the folder to the editor or the
 * main screen. Version checks reuse FilterDownloadActivity.compareVersions, and leaving after a
 * push opens FilterStoreActivity.
 */
package com.nordetix.selfiecamera.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nordetix.selfiecamera.AppConfig;
import com.nordetix.selfiecamera.FilterStorePage.FilterStoreActivity;
import com.nordetix.selfiecamera.FilterStorePage.net.FilterDataStruct;
import com.nordetix.selfiecamera.PendingFilter;
import com.nordetix.selfiecamera.analytics.AnalyticsSession;
import com.nordetix.selfiecamera.analytics.FilterEvents;
import com.nordetix.selfiecamera.analytics.FilterStats;
import com.nordetix.selfiecamera.analytics.PushEvents;
import com.nordetix.selfiecamera.bean.FilterManager;
import com.nordetix.selfiecamera.ads.AdDialog;
import com.nordetix.selfiecamera.utils.DirectoryUtils;
import com.nordetix.selfiecamera.utils.FilterMessage;
import com.nordetix.selfiecamera.utils.FilterPreferences;
import com.nordetix.selfiecamera.utils.MessageDeliverHelper;
import com.nordetix.selfiecamera.utils.MessageDeliverHelper.MessageTag;

import java.io.File;
import java.io.IOException;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.HttpHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends ActionBarActivity directly rather than BaseActivity.
 */
public class FilterDownloadActivity_bak extends ActionBarActivity implements OnClickListener {

	// UI components
	ProgressBar progressBar;
	TextView downloadButton;
	private DisplayImageOptions imageOptions;

	/**
	 * Filled from the push JSON or replaced by the pending preference item; read by every handler.
	 */
	FilterDataStruct.FilterItem filterItem;
	String localPath;
	/**
	 * True once the unpacked folder exists; the download button then applies the filter instead of
	 * fetching it.
	 */
	boolean downloaded;
	/**
	 * Set when a download starts; it blocks further download clicks and routes back presses to the
	 * give-up dialog.
	 */
	boolean downloading;
	/**
	 * When true, applying the filter saves its folder with PendingFilter and starts the app's
	 * launch intent.
	 */
	private boolean needsRestart = false;
	private boolean itemValid = false;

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

		filterItem = new FilterDataStruct.FilterItem();

		// The push extra carries the filter as JSON; onBackPressed checks the same extra.
		String jstr = getIntent().getStringExtra("push_data");
		if (jstr != null) {
			try {
				JSONObject json = new JSONObject(jstr);
				filterItem.zipPackage = getJsonString(json, "zipUrl");
				// The preview URL is read from "downloadImage" here.
				filterItem.image3 = getJsonString(json, "downloadImage");
				filterItem.version = getJsonString(json, "version");
				// Both URLs lose their space characters before use.
				filterItem.zipPackage = removeSpaces(filterItem.zipPackage);
				filterItem.image3 = removeSpaces(filterItem.image3);
				String filter_name = getJsonString(json, "resourceName");
				if (filter_name != null) {
					PushEvents.logOpened(filter_name);
				}
				// A missing or mistyped id, hot, name or platform throws and skips the remaining
				// fields; the URL and version fields are already set by then.
				filterItem.id = json.getInt("id");
				filterItem.hot = json.getInt("hot");
				filterItem.name = json.getString("name");
				filterItem.platform = json.getInt("platform");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// A pending preference item overrides the push data and is cleared after one use.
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
			ImageLoader.getInstance().displayImage(filterItem.image3, previewImageView, imageOptions);

			// if filter is downloaded & UnZipped already
			if (isZipDownloaded(filterItem.zipPackage)) {
				// The unpacked folder's existence marks the item downloaded and fills the progress
				// bar.
				downloaded = true;
				progressBar.setProgress(100);
				showDownloadedState();
			}


			clearPreview();
			// The click and long-click handlers each receive this activity.
			previewImageView.setOnClickListener(new PreviewClickListener(this));
			previewImageView.setOnLongClickListener(new PreviewLongClickListener(this));
		}
	}

	/**
	 * A filter needs a zip URL to download and a version to compare; without both, the download
	 * button is made unclickable.
	 */
	private boolean isItemValid(FilterDataStruct.FilterItem item) {
		if (item.zipPackage == null || item.version == null)
			return false;
		return true;
	}

	/**
	 * A missing key yields null and a logged trace instead of an exception.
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

	private void clearPreview() {
	}


	/**
	 * Strips space characters only; null passes through unchanged.
	 */
	private String removeSpaces(String url) {
		if (url == null) {
			return null;
		}
		return url.replaceAll(" ", "");
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every menu item, the up arrow included, takes the back path.
		onBackPressed();
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		final int viewId = v.getId();

		// Ignored while a download is running.
		if (viewId == com.monstudio.selfie.camera.R.id.tv_download && (!downloading)) {
			// check if the latest version of app installed
			if (!isLatestVersionInstalled(filterItem)) {
				showUpdateDialog(this);
				return;
			}

			// The target is FILTER_DIR/<derived file name>.zip; a path whose canonical form leaves
			// FILTER_DIR stops here.
			localPath = AppConfig.FILTER_DIR + "/"
					+ DirectoryUtils.getFileName(filterItem.zipPackage) + ".zip";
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
				// The folder is sent as a message when ImagePostProductionActivity is the recorded
				// current screen; otherwise it is set as the current filter and MainActivity is
				// opened.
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
				// startDownload runs BakFilterDownloadRunnable on a new thread, and FinalHttp
				// fetches the zip to localPath, reporting to downloadCallback.
				startDownload(filterItem);
				AnalyticsSession.logDownloadStarted();
				FilterEvents.logDownloadClicked();
				FilterStats.logDownload(filterItem.name);
				downloading = true;
                v.setClickable(false);
				downloadTask = new FinalHttp().download(filterItem.zipPackage, localPath, downloadCallback);
				// The ad dialog at location 4 is shown on every download start.
				new AdDialog(this).setLocation(4).show();
			}
		}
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
	public void onBackPressed() {
		if (downloading) {
			showGiveUpDialog(this);
		} else {
			// Leaving a screen that was opened from a push starts FilterStoreActivity before the
			// normal back handling.
			boolean fromPush = getIntent().getStringExtra("push_data") != null ? true : false;
			if (fromPush) {
				startActivity(new Intent(this, FilterStoreActivity.class));
			}
			super.onBackPressed();
		}
	}

	/**
	 * Confirm runs BakGiveUpDownloadListener; cancel only closes the dialog.
	 */
	private void showGiveUpDialog(Context context) {
		new AlertDialog.Builder(context)
				.setTitle(com.monstudio.selfie.camera.R.string.str_give_up_title)
				.setMessage(com.monstudio.selfie.camera.R.string.str_give_up_message)
				.setNegativeButton(com.monstudio.selfie.camera.R.string.str_cancle, null)
				.setPositiveButton(com.monstudio.selfie.camera.R.string.str_confirm, new BakGiveUpDownloadListener(this)).show();
	}

	private boolean isLatestVersionInstalled(FilterDataStruct.FilterItem filter) {
		PackageInfo packageInfo = null;
		try {
			packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return false;
		}
		// Compared part by part as numbers: "1.10" counts as newer than "1.9". A lookup failure
		// counts as out of date.
		if (FilterDownloadActivity.compareVersions(filter.version, packageInfo.versionName) > 0) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Confirm runs BakUpdateAppListener with this activity and the context; cancel only closes the
	 * dialog.
	 */
	private void showUpdateDialog(Context context) {
		new AlertDialog.Builder(context)
				.setMessage(com.monstudio.selfie.camera.R.string.str_updata_message)
				.setNegativeButton(com.monstudio.selfie.camera.R.string.str_cancle, null)
				.setPositiveButton(com.monstudio.selfie.camera.R.string.str_confirm, new BakUpdateAppListener(this, context)).show();
	}

	protected ActionBar setupActionBar() {
		ActionBar bar = getSupportActionBar();
		bar.setDisplayHomeAsUpEnabled(true);
		bar.setDisplayShowHomeEnabled(false);
		bar.setDisplayUseLogoEnabled(false);
		bar.setTitle(com.monstudio.selfie.camera.R.string.str_my_filter);
		return bar;
	}

	/**
	 * Posted to the UI thread, so this can be called from any thread.
	 */
	final void showDownloadedState() {
		runOnUiThread(new BakDownloadedStateRunnable(this));
	}
    /**
     * Looks for the unpacked folder, without the ".zip" suffix; a null URL counts as not
     * downloaded.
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


	private void startDownload(final FilterDataStruct.FilterItem item) {
		new Thread(new BakFilterDownloadRunnable(this, item)).start();
	}

	/**
	 * Canonical paths resolve ".." segments, and the trailing separator keeps a sibling such as
	 * FILTER_DIR plus "X" from matching; I/O errors return false.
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
	 * Built at construction and passed to FinalHttp.download in onClick.
	 */
	private AjaxCallBack downloadCallback = new BakDownloadCallback(this);
}
