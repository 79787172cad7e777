package com.nordetix.selfiecamera.activity;

import android.support.v7.app.ActionBar;

/**
 * Base of a screen with a titled action bar and a loading dialog (BaseActivity's waiting dialog).
 */
public class BaseActionbarActivity extends BaseActivity {

    @Override
    protected void onResume() {
        super.onResume();
        recordScreenInFront();
    }

    protected ActionBar setupActionBar(int titleResId) {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(titleResId);
        actionBar.setDisplayHomeAsUpEnabled(true);
        return actionBar;
    }

    void showLoading() {
        showWaitingDialog();
    }

    void hideLoading() {
        dismissWaitingDialog();
    }
}
