/*
 * Reads the ad placement id from the app's manifest meta-data and shows an AdView for it as the
 * whole screen, listening to it itself. An ad error or a click ends the activity, while receiving
 * and displaying the ad leave it open.
 */
package com.appsflyer.adx.custom;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.appsflyer.adx.Ad;
import com.appsflyer.adx.AdView;
import com.appsflyer.adx.OnAdViewListener;
import com.appsflyer.adx.utils.LogUtils;

/**
 * Shows the ad view of the app's placement over a transparent screen; a click or an error closes it.
 */
public class OverlayAdActivity extends Activity implements OnAdViewListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String placementId = "418";
        try {
            // A missing meta-data bundle throws here and is caught below, so the fallback id "418"
            // stays in place.
            placementId = String.valueOf(getPackageManager().getApplicationInfo(getPackageName(),
                    PackageManager.GET_META_DATA).metaData.get("adview_placement_id"));
        } catch (Exception e) {
            LogUtils.logError(e);
        }
        AdView adView = new AdView(this, placementId);
        adView.setAdListener(this);
        setContentView(adView);
    }

    public void onReceived(Ad ad) {
    }

    public void onDisplayed(Ad ad) {
    }

    public void onError(Ad ad) {
        finish();
    }

    public void onClick(Ad ad) {
        finish();
    }
}
