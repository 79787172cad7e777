package com.nordetix.selfiecamera.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * The share target for images (ACTION_SEND image/*): opens the editor with the shared Uri as
 * opened by a third app. Started with "from_page" (back to capture) it opens MainActivity.
 */
public class AlbumSendIntentActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent;
        if (getIntent().hasExtra("from_page")) {
            intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else {
            intent = new Intent(this, ImagePostProductionActivity.class);
            intent.putExtra(Intent.EXTRA_STREAM, (Uri) getIntent().getParcelableExtra(Intent.EXTRA_STREAM));
            intent.putExtra(ImagePostProductionActivity.openByThirdAppExtra, true);
        }
        startActivity(intent);
        finish();
    }
}
