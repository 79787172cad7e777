/*
 * Shows an ad inside a dialog that only opens when the ad manager reports its location ready.
 * onCreate inflates the layout and wires the close button and dismiss handling. Attaching the
 * window asks the shared AdManager to place the ad into the ad container, and detaching asks it to
 * remove the ad. setLocation must be called before show(); with the default of -1, attach and
 * detach never touch the ad manager.
 */
package com.nordetix.selfiecamera.ads;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.view.Window;

import com.nordetix.adlibrary.AdManager;
import com.nordetix.adlibrary.NotRegistedException;

import com.monstudio.selfie.camera.R;

public class AdDialog extends Dialog {

    private AdManager adManager = AdManager.getInstance();

    /**
     * -1 means no location: onAttachedToWindow and onDetachedFromWindow skip the ad manager while
     * it stays at -1.
     */
    private int locationId = -1;
    private int layoutId = R.layout.dialog_ad;
    AdCloseListener listener;

    public AdDialog(Context context, int theme) {
        super(context, theme);
    }

    public AdDialog(Context context) {
        this(context, com.monstudio.selfie.camera.R.style.ad_dialog);
    }

    public AdDialog setLocation(int locationId) {
        this.locationId = locationId;
        checkLocation();
        return this;
    }

    public AdDialog setListener(AdCloseListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutId);
        setOnDismissListener(new AdDismissListener(this));
        findViewById(com.monstudio.selfie.camera.R.id.iv_close).setOnClickListener(new AdCloseClickListener(this));
    }


    @Override
    public void show() {
        // A location that is not ready leaves the dialog hidden and makes this call a no-op. An
        // unregistered location also leaves it hidden, because isLocationReady returns false for
        // it.
        if (isLocationReady(locationId)) {
            super.show();
        }
    }

    private void checkLocation() {
        if (locationId != -1) {

        }
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (locationId != -1) {
            adManager.removeAd(locationId);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (locationId != -1) {
            try {
                // The container is looked up in the layout set in onCreate. A NotRegistedException
                // is only printed, so the dialog stays open without an ad.
                adManager.showAd(locationId, (ViewGroup) findViewById(com.monstudio.selfie.camera.R.id.ad_container));
            } catch (NotRegistedException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Logs a NotRegistedException and turns it into false, so callers only ever see a yes or no.
     */
    public boolean isLocationReady(int locationId) {
        try {
            return adManager.isAdReady(locationId);
        } catch (NotRegistedException e) {
            Log.e("Ad", "location have not registed");
            return false;
        }
    }


}
