// Stand-in for the AppsFlyer adx InterstitialAd, not the real library: a full-screen placeholder.
package com.appsflyer.adx;

import android.app.Dialog;
import android.content.Context;

/** Shows the placeholder ad of a placement full screen; a tap closes it. */
public class InterstitialAd implements OnAdViewListener {

    private final Context context;
    private final String placement;
    private Dialog dialog;

    public InterstitialAd(Context context, String placement) {
        this.context = context;
        this.placement = placement;
    }

    public void showAd() {
        dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        AdView adView = new AdView(context, placement);
        adView.setAdListener(this);
        dialog.setContentView(adView);
        dialog.show();
    }

    public void onReceived(Ad ad) {
    }

    public void onDisplayed(Ad ad) {
    }

    public void onError(Ad ad) {
        dialog.dismiss();
    }

    public void onClick(Ad ad) {
        dialog.dismiss();
    }
}
