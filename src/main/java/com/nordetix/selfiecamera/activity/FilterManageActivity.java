/*
 * Lists the user's filters in a single-column RecyclerView backed by FilterManageAdapter and asks
 * for confirmation before deleting one. A FilterDeleteMessageListener stays registered with the
 * shared MessageDeliverHelper for the activity's lifetime: it is added in onCreate and removed in
 * onDestroy. Ad slot 7 is registered in onCreate, shown in fl_ad_container on each start and
 * hidden on each stop.
 */
package com.nordetix.selfiecamera.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.ViewGroup;

import com.nordetix.adlibrary.AdManager;
import com.nordetix.adlibrary.NotRegistedException;
import com.nordetix.selfiecamera.bean.FilterItem;
import com.nordetix.selfiecamera.utils.MessageDeliverHelper;
import com.nordetix.selfiecamera.utils.MessageListener;

import com.monstudio.selfie.camera.R;

public class FilterManageActivity extends BaseActivity {

	FilterManageAdapter filterAdapter;
	/**
	 * Created at construction, so the same instance that is added in onCreate can be removed in
	 * onDestroy.
	 */
	private MessageListener messageListener = new FilterDeleteMessageListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_filter_manage);
		setupActionBar();
		RecyclerView recyclerView = (RecyclerView) findViewById(com.monstudio.selfie.camera.R.id.rv_filter_list);
		// A GridLayoutManager with a span count of 1 lays the items out as a single column.
		recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
		filterAdapter = new FilterManageAdapter(this);
		recyclerView.setAdapter(filterAdapter);
		MessageDeliverHelper.getInstance().addListener(messageListener);
		// Registering here precedes the show call in onStart; showing an unregistered slot throws
		// NotRegistedException, which is only logged.
		AdManager.getInstance().register(new int[]{7});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Any menu item, the up arrow included, closes the screen.
		finish();
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onStart() {
		super.onStart();
		try {
			AdManager.getInstance().show(7,
					(ViewGroup) findViewById(com.monstudio.selfie.camera.R.id.fl_ad_container));
		} catch (NotRegistedException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		AdManager.getInstance().hide(7);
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
		// Removing the listener stops the shared helper from delivering messages to, or keeping a
		// reference to, the destroyed activity.
		MessageDeliverHelper.getInstance().removeListener(messageListener);
	}

	/**
	 * Confirm hands the item to DeleteFilterConfirmListener; cancel passes null and only closes
	 * the dialog.
	 */
	final void showDeleteConfirm(Context context, final FilterItem filterItem) {
		new AlertDialog.Builder(context)
				.setTitle(com.monstudio.selfie.camera.R.string.str_delete)
				.setMessage(com.monstudio.selfie.camera.R.string.str_delete_hint)
				.setPositiveButton(com.monstudio.selfie.camera.R.string.str_confirm,
						new DeleteFilterConfirmListener(this, filterItem))
				.setNegativeButton(com.monstudio.selfie.camera.R.string.str_cancle, null).show();
	}

	protected ActionBar setupActionBar() {
		ActionBar bar = getSupportActionBar();
		bar.setDisplayHomeAsUpEnabled(true);
		bar.setDisplayShowHomeEnabled(false);
		bar.setDisplayUseLogoEnabled(false);
		bar.setTitle(com.monstudio.selfie.camera.R.string.str_my_filter);
		return bar;
	}

}
