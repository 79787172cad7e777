/*
 * Hosts a photo editor in which a filter and up to ten stickers are applied to one image before it
 * is handed on to PreviewActivity. handleIntent picks the image source: the bitmap kept in
 * EditorStateHolder, the auto-saved temp file, or a shared URI decoded by ImageProcessor, whose
 * result reaches the handler. Two panel fragments, the filter panel and the sticker panel, are
 * added hidden and shown on demand; a stack of shown panels lets back presses close them before
 * the activity closes. Saving renders the filtered bitmap, draws the sticker layer on top on a
 * worker thread, stores the result in EditorStateHolder as session 2 and starts the preview.
 */
package com.nordetix.selfiecamera.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.nordetix.selfiecamera.ApplicationPreference;
import com.nordetix.selfiecamera.AppConfig;
import com.nordetix.selfiecamera.SelfieApplication;
import com.nordetix.selfiecamera.ads.AdInitializer;
import com.nordetix.selfiecamera.analytics.AnalyticsTracker;
import com.nordetix.selfiecamera.bean.EditorStateHolder;
import com.nordetix.selfiecamera.bean.FilterItem;
import com.nordetix.selfiecamera.bean.FilterManager;
import com.nordetix.selfiecamera.fragment.CameraModeFragment;
import com.nordetix.selfiecamera.fragment.FilterListener;
import com.nordetix.selfiecamera.fragment.StickerFragment;
import com.nordetix.selfiecamera.sticker.StickerInfo;
import com.nordetix.selfiecamera.sticker.StickerListener;
import com.nordetix.selfiecamera.sticker.StickerView;
import com.nordetix.selfiecamera.utils.ActivityLifecycleHub;
import com.nordetix.selfiecamera.utils.BitmapSaver;
import com.nordetix.selfiecamera.utils.DirectoryUtils;
import com.nordetix.selfiecamera.utils.FileUtils;
import com.nordetix.selfiecamera.utils.FilterMessage;
import com.nordetix.selfiecamera.utils.FilterPreferences;
import com.nordetix.selfiecamera.utils.MessageDeliverHelper;
import com.nordetix.selfiecamera.utils.MessageListener;
import com.nordetix.selfiecamera.utils.ToastUtils;
import com.nordetix.selfiecamera.widget.ImageLayout;
import com.nordetix.moreapp.utils.ImageProcessor;
import com.nordetix.moreapp.utils.MediaScanner;
import com.nordetix.sticker.ui.listener.StickerEventListener;

import com.monstudio.selfie.camera.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class ImagePostProductionActivity extends BaseActionbarActivity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener, StickerListener,
		FilterListener, StickerEventListener {
	/**
	 * Extra key read from this activity's intent and passed on unchanged to PreviewActivity when
	 * saving.
	 */
	public static String openByThirdAppExtra = "open_by_third_app";

	/**
	 * handleIntent only checks that the "start_by_other_activity" key is present; the boolean
	 * value itself is never read.
	 */
	public static void startForResult(Activity activity, int requestCode) {
		Intent intent = new Intent(activity, ImagePostProductionActivity.class);
		intent.putExtra("start_by_other_activity", true);
		activity.startActivityForResult(intent, requestCode);
	}

	private ActionBar actionBar;
	private Fragment currentFragment;
	/**
	 * Panels in the order they were shown; popFragment hides the top entry, and an empty stack
	 * means the back press should close the activity.
	 */
	private Stack<Fragment> fragmentHistory = new Stack<Fragment>();
	private List<Fragment> fragments = new ArrayList<Fragment>();

	private File outputFile;

	/** 图像显示控件 */
	private ImageLayout imageLayout;

	/**
	 * Mirrors the camera-mode state from CAMERA_MODE_CHANGED messages; it drives the lomo menu
	 * icon and is applied to filters that support lomo.
	 */
	private boolean lomoEnable = false;
	private boolean sourceChanged = false;
	/** 贴图层 */
	StickerView stickerView;

	Bitmap originalBitmap;
	private int savedBrightness;

	private FilterItem filter;

	/**
	 * Set by filter selection and sticker additions; when true, back shows the give-up dialog
	 * instead of finishing with RESULT_OK.
	 */
	boolean edited = false;
	/**
	 * The same file is written by auto-save and read back by loadTempFileTask in session 1.
	 */
	File tempFile = FileUtils.getTempFile();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The global brightness is zeroed for this editor and the previous value is restored in
		// onDestroy.
		savedBrightness = FilterItem.getBrightness();
		FilterItem.setBrightness(0);
		filter = FilterManager.getInstance().getCurrentFilter();
		setContentView(R.layout.activity_image_post_production);
		actionBar = setupActionBar(com.monstudio.selfie.camera.R.string.page_image_post_producation);
		actionBar.show();

		// List order matters: onClick uses index 0 for the filter panel and index 1 for the
		// sticker panel.
		fragments.add(CameraModeFragment.newInstance());
		fragments.add(new StickerFragment());
		addFragments();
		// initViews must run before handleIntent, which places the loaded bitmap into imageLayout.
		initViews();
		handleIntent();

		// Both registrations are undone in onDestroy.
		ActivityLifecycleHub.getInstance().register(this);
		MessageDeliverHelper.getInstance().addListener(messageListener);
		if (!AdInitializer.getInstance().isInitialized()) {
			AdInitializer.getInstance().init(ImagePostProductionActivity.this);

		}
		com.nordetix.adlibrary.AdManager.getInstance().loadAds(
				new int[] { 5 });
	}

	private void addFragments() {
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		for (Fragment fragment : fragments) {
			// Each panel is added already hidden, so nothing covers the image until showFragment
			// reveals one.
			transaction.add(com.monstudio.selfie.camera.R.id.func_menu_content, fragment).hide(fragment);
		}
		transaction.commit();

	}

	private void initViews() {
		imageLayout = (ImageLayout) findViewById(com.monstudio.selfie.camera.R.id.image_layout);
		stickerView = imageLayout.getStickerView();
		stickerView.setOnStickerClickListener(ImagePostProductionActivity.this);
		ViewGroup.LayoutParams imageLayoutParams = imageLayout
				.getLayoutParams();
		imageLayoutParams.width = AppConfig.screenWidth;
		// Height is width times 1.3333, so a 1080-pixel-wide screen gives 1439.96, truncated by
		// the cast to 1439.
		imageLayoutParams.height = (int) (AppConfig.screenWidth * 1.3333f);
		imageLayout.setLayoutParams(imageLayoutParams);
		imageLayout.setOnClickListener(this);
		imageLayout.setBackgroundResource(com.monstudio.selfie.camera.R.color.col_blank_area);
		findViewById(com.monstudio.selfie.camera.R.id.ib_filters).setOnClickListener(this);
		findViewById(com.monstudio.selfie.camera.R.id.ib_sticker).setOnClickListener(this);
		findViewById(com.monstudio.selfie.camera.R.id.ib_back).setOnClickListener(this);
		findViewById(com.monstudio.selfie.camera.R.id.ib_save).setOnClickListener(this);
		setBottomBarVisible(false);
		setProgressVisible(ApplicationPreference.isAutoSave());
	}

	private void addStickerBitmap(Bitmap bitmap) {
		ImageView imageView = new ImageView(this);
		imageView.setImageBitmap(bitmap);
		// Both bounds passed are the screen width, so sticker placement is limited to a square
		// region of screen-width size.
		stickerView.addSticker(imageView, bitmap.getWidth(), bitmap.getHeight(),
				AppConfig.screenWidth, AppConfig.screenWidth);
	}

	View.OnClickListener stickerClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			showFragment(fragments.get(1));
			setBottomBarVisible(false);
		}
	};

	View.OnClickListener extraClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

		}
	};

	private void handleIntent() {
		outputFile = FileUtils.getOutputFile();
		try {
			DirectoryUtils.createDirectory(outputFile);
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		Uri uri = getIntent().getParcelableExtra(Intent.EXTRA_STREAM);
		// Only the key's presence counts; a missing extras bundle is treated as not started by
		// another activity.
		boolean startedByOtherActivity = getIntent().getExtras() != null
				&& getIntent().getExtras().containsKey(
						"start_by_other_activity");
		int sessionIndex = EditorStateHolder.getSessionIndex();
		// Session 2 reuses the bitmap kept in memory and runs on the UI thread; auto-save
		// refreshes the temp file so a later session 1 can reload it.
		if (sessionIndex == 2 && startedByOtherActivity) {
			originalBitmap = EditorStateHolder.getSecondaryBitmap();
			setupImageLayout();
			if (ApplicationPreference.isAutoSave()) {
				saveBitmap(originalBitmap, tempFile);
			}
			updateUi();
		} else if (sessionIndex == 1 && startedByOtherActivity) {
			showLoading();
			new Thread(loadTempFileTask).start();
		} else if (uri == null) {
			finish();
		} else {
			showLoading();
			// 2000 / 2001 are the success / failure message codes posted to handler
			ImageProcessor processor = new ImageProcessor(this, handler,
					2000, 2001);
			processor.process(uri, outputFile.getPath(), AppConfig.imageSize,
					AppConfig.imageSize);
		}

	}

	/**
	 * Errors from the image layout are logged and dropped, so a failure leaves the previous image
	 * shown rather than closing the editor.
	 */
	final void setupImageLayout() {
		try {
			imageLayout.setBitmap(originalBitmap);
			if (filter != null)
				imageLayout.setFilter(filter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private Runnable loadTempFileTask = new Runnable() {

		@Override
		public void run() {
			// Reads the file that auto-save wrote in an earlier session; decodeFile returns null
			// when the file is missing or unreadable.
			originalBitmap = BitmapFactory.decodeFile(tempFile.getPath());
			setupImageLayout();
			updateUi();
		}
	};

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MessageDeliverHelper.getInstance().removeListener(messageListener);
		ActivityLifecycleHub.getInstance().removeActivity(this);
		// Clears the stored filter and restores the brightness saved in onCreate.
		FilterPreferences.getInstance().saveFilter(null);
		FilterItem.setBrightness(savedBrightness);
	}

	MessageListener messageListener = new MessageListener() {

		@Override
		public boolean onMessage(FilterMessage message) {
			if (message.tag == MessageDeliverHelper.MessageTag.CAMERA_MODE_CHANGED) {
				// data must be a Boolean. A null here fails on unboxing.
				// invalidateOptionsMenu rebuilds the menu so updateLomoIcon shows the new state.
				lomoEnable = (Boolean) message.data;
				invalidateOptionsMenu();
			}
			return false;
		}
	};

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		Fragment fragment = null;
		if (fragment != null) {
			showFragment(fragment);
		}

	}

	/**
	 * Each call pushes onto fragmentHistory, so every shown panel needs one back press (or
	 * onFragmentBack) to hide it again.
	 */
	private void showFragment(Fragment fragment) {
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		transaction.setCustomAnimations(
				R.anim.func_menu_slide_in, 0);
		transaction.show(fragment);
		transaction.commit();
		currentFragment = fragment;
		fragmentHistory.push(fragment);
	}

	@Override
	public void onFragmentBack(int id) {
		popFragment();

	}

	@Override
	public void onFilterSelected(FilterItem filter) {
		Log.e("yangFilter", "filter.isHasLomo(): " + filter.isHasLomo() + " "
				+ lomoEnable);
		// Only lomo-capable filters take the current lomo state; other filters keep their own
		// flag.
		if (filter.isHasLomo()) {
			filter.setLomoEnable(lomoEnable);
		}
		try {
			imageLayout.setFilter(filter);
			// The field changes only if setFilter does not throw, yet edited and the stored filter
			// preference below are updated either way.
			this.filter = filter;
		} catch (Exception e) {
			e.printStackTrace();
		}
		edited = true;
		setProgressVisible(false);
		FilterPreferences.getInstance().saveFilter(filter);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(com.monstudio.selfie.camera.R.menu.menu_image_post_production, menu);
		updateLomoIcon(menu.findItem(com.monstudio.selfie.camera.R.id.action_lomo));
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onBackPressed() {
		// Order of checks: an open panel is closed first; only with an empty history does the
		// edited flag decide between the dialog and finishing.
		if (!popFragment()) {
			if (edited) {
				showGiveUpDialog();
			} else {
				setResult(Activity.RESULT_OK);
				finish();
			}
		}
	}

	private void showGiveUpDialog() {
		new AlertDialog.Builder(this)
				.setTitle(com.monstudio.selfie.camera.R.string.str_save_giveup_title)
				.setMessage(com.monstudio.selfie.camera.R.string.str_save_giveup_content)
				.setNegativeButton(com.monstudio.selfie.camera.R.string.str_cancle, null)
				.setPositiveButton(com.monstudio.selfie.camera.R.string.str_give_up,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Giving up reports RESULT_CANCELED, while leaving without edits
								// reports RESULT_OK.
								setResult(Activity.RESULT_CANCELED);
								finish();
							}
						}).show();
	}

	private boolean popFragment() {
		if (fragmentHistory.size() > 0) {
			// The bottom bar is turned back on whenever a panel is popped.
			setBottomBarVisible(true);
			Fragment fragment = fragmentHistory.pop();
			hideFragment(fragment);
			return true;
		}
		return false;
	}

	private void hideFragment(Fragment fragment) {
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		transaction.setCustomAnimations(0,
				R.anim.func_menu_slide_out);
		transaction.hide(fragment).commit();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	private void updateLomoIcon(MenuItem item) {
		item.setIcon(lomoEnable ? com.monstudio.selfie.camera.R.drawable.ic_lomo_on_image_post_production
				: com.monstudio.selfie.camera.R.drawable.ic_lomo_off_image_post_production);
	}

	@Override
	public void addStickerFromPath(String path) {
		// The cap is reached at exactly 10 stickers; for example, with 10 already placed a toast
		// is shown and the file is not decoded.
		if (stickerView.getStickerCount() == 10) {
			ToastUtils.show(getApplicationContext(), getString(
					com.monstudio.selfie.camera.R.string.sticker_count_max, 10),
					Toast.LENGTH_SHORT);
		} else {
			Bitmap bitmap = BitmapFactory.decodeFile(path);
			if (bitmap != null)
				addStickerBitmap(bitmap);
		}

		// Runs even when the cap blocked the add or decoding failed, so the image still counts as
		// edited.
		edited = true;
		setProgressVisible(false);
	}

	private void runInBackground(Runnable runnable) {
		// The selection is cleared on the UI thread before the worker draws the sticker view into
		// the output bitmap.
		stickerView.clearSelection();
		Thread thread = new Thread(runnable) {
			@Override
			public void run() {
				super.run();
			}
		};
		showLoading();
		thread.start();
	}

	private void saveBitmap(Bitmap bitmap, File file) {
		try {
			// JPEG at quality 70; a write failure is only logged, and the media scan below still
			// runs.
			BitmapSaver.save(bitmap, file, Bitmap.CompressFormat.JPEG, 70);
		} catch (IOException e) {
			e.printStackTrace();
		}
		MediaScanner.scanFile(SelfieApplication.getInstance(), file);

	}

	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// msg.obj carries the decoded Bitmap from ImageProcessor; with auto-save on, it is
			// also written to tempFile for reuse in session 1.
			case 2000:
				originalBitmap = (Bitmap) msg.obj;
				setupImageLayout();
				if (ApplicationPreference.isAutoSave()) {
					saveBitmap(originalBitmap, tempFile);
				}
				updateUi();
				break;
			case 2001:
				finish();
				break;

			default:
				break;
			}
		}
	};

	final void updateUi() {
		// Posted to the UI thread so both the handler and the worker thread in loadTempFileTask
		// can call it.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				hideLoading();
				findViewById(com.monstudio.selfie.camera.R.id.bottom_bar_viewswitcher)
						.setVisibility(View.VISIBLE);
				findViewById(com.monstudio.selfie.camera.R.id.bottom_bar_content).setVisibility(
						View.VISIBLE);
				findViewById(com.monstudio.selfie.camera.R.id.bottom_bar_progressLayout).setVisibility(
						View.GONE);
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (imageLayout != null) {
			try {
				// Resumes the image layout's rendering each time the activity becomes visible;
				// onStop pauses it.
				imageLayout.resume();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (imageLayout != null) {
			imageLayout.pause();
		}
	}

	final Bitmap renderFilteredBitmap() {
		// The filter object is shared with imageLayout, so its own lomo flag is saved, overridden
		// with the activity's state for this render, and restored afterwards.
		boolean originLomo = filter.isLomoEnable();
		filter.setLomoEnable(lomoEnable);
		Bitmap result = filter.getOpenGLFilter(this).filterBitmap(this,
				originalBitmap, false);
		filter.setLomoEnable(originLomo);
		return result;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case com.monstudio.selfie.camera.R.id.ib_back:
			AnalyticsTracker.trackBackClick();
			onBackPressed();
			break;
		case com.monstudio.selfie.camera.R.id.ib_filters:
			showFragment(fragments.get(0));
			setBottomBarVisible(false);
			AnalyticsTracker.trackFiltersClick();
			break;
		case com.monstudio.selfie.camera.R.id.ib_sticker:
			showFragment(fragments.get(1));
			setBottomBarVisible(false);
			AnalyticsTracker.trackStickerClick();
			break;
		case com.monstudio.selfie.camera.R.id.ib_save:
			// The save work runs on a background thread, and saveEditTask hides the loading view
			// when it is done.
			runInBackground(saveEditTask);
			break;
		default:
			break;
		}

	}

	/** Renders the filtered image with its stickers and opens the preview with it (session 2). */
	private Runnable saveEditTask = new Runnable() {
		@Override
		public void run() {
			// A Canvas can draw only into a mutable bitmap, so the rendered result is copied as
			// mutable ARGB_8888.
			Bitmap result = renderFilteredBitmap().copy(Bitmap.Config.ARGB_8888, true);
			Canvas canvas = new Canvas(result);
			// Maps view coordinates to bitmap pixels: a 1080x1440 result over a 540x720 sticker
			// view scales by 2.0 on each axis, so stickers land where they appeared on screen.
			canvas.scale(result.getWidth() / (float) stickerView.getWidth(),
					result.getHeight() / (float) stickerView.getHeight());
			stickerView.draw(canvas);
			// Marks session 2; the same bitmap is stored as primary and secondary, and
			// handleIntent reads the secondary one when the editor is reopened by another
			// activity.
			EditorStateHolder.setSavedData(null, 2);
			EditorStateHolder.setPrimaryBitmap(result);
			EditorStateHolder.setSecondaryBitmap(result);
			final Intent intent = new Intent(ImagePostProductionActivity.this, PreviewActivity.class);
			intent.putExtra("from", ImagePostProductionActivity.class.getName());
			intent.putExtra(openByThirdAppExtra, getIntent().getBooleanExtra(openByThirdAppExtra, false));
			// Starting the activity and hiding the loading view are UI work, so both are posted
			// back to the main thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					hideLoading();
					startActivity(intent);
				}
			});
		}
	};

	@Override
	public void onStickerStart(StickerInfo s) {
	}

	@Override
	public void onStickerEnd(StickerInfo s) {
	}

	@Override
	public void onStickerChanged(StickerInfo s) {
		// Sticker position and size changes are pushed back into the sticker view.
		stickerView.updateSticker(s);
	}

	private void setBottomBarVisible(boolean visible) {
	}

	private void setProgressVisible(boolean visible) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
			}
		});
	}

}
