/*
 * Builds its layout in code in onCreate: a message above two buttons on a mostly opaque black
 * background, with this dialog as the click listener of both buttons. onClick tells them apart by
 * comparing the view with the kept rate button, so only Rate opens the store page, and either
 * button then dismisses.
 */
package com.appsflyer.adx.custom;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordetix.moreapp.util.MoreAppLauncher;

/**
 * Asks for a rating: "Rate" opens the app's market page, "Later" closes the dialog.
 */
public class RateDialog extends Dialog implements View.OnClickListener {

    /**
     * Kept so onClick can tell Rate from Later; Later needs no field because any other view just
     * falls through to dismiss.
     */
    private Button rate;

    public RateDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // Alpha 200 of 255 makes the black about 78% opaque.
        layout.setBackgroundColor(Color.argb(200, 0, 0, 0));
        TextView message = new TextView(getContext());
        message.setText("Do you like this app? Please rate it!");
        message.setTextColor(Color.WHITE);
        layout.addView(message);
        rate = new Button(getContext());
        rate.setText("Rate");
        rate.setOnClickListener(this);
        layout.addView(rate);
        Button later = new Button(getContext());
        later.setText("Later");
        later.setOnClickListener(this);
        layout.addView(later);
        setContentView(layout);
    }

    @Override
    public void onClick(View v) {
        if (v == rate) {
            MoreAppLauncher.openInMarket(getContext(), getContext().getPackageName());
        }
        dismiss();
    }
}
