// Stand-in for the AppsFlyer adx AdView, not the real library: it shows a labelled placeholder box.
package com.appsflyer.adx;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/** A placeholder ad for a placement; with no placement it reports an error. */
public class AdView extends TextView implements View.OnClickListener {

    private final Ad ad;
    private OnAdViewListener listener;

    public AdView(Context context, String placementId) {
        super(context);
        ad = new Ad(placementId);
        setText("Ad " + placementId);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.rgb(129, 212, 250));
        setMinHeight(200);
        setOnClickListener(this);
    }

    public void setAdListener(OnAdViewListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (listener == null) {
            return;
        }
        if (ad.placementId == null) {
            listener.onError(ad);
        } else {
            listener.onReceived(ad);
            listener.onDisplayed(ad);
        }
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onClick(ad);
        }
    }
}
