package com.appsflyer.adx.custom;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * Shows the CleanDialog over a transparent screen and finishes when the dialog closes.
 */
public class CleanOverlayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CleanDialog dialog = new CleanDialog(this);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                finish();
            }
        });
        dialog.show();
    }
}
