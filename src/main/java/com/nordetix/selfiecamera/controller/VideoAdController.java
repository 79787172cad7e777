/*
 * Wraps the app's single rewarded video ad and relays its loaded, failed and rewarded events to
 * whichever MyAdListener was set last. Callers set a listener, call loadAd, then wait for the
 * relayed events.
 */
package com.nordetix.selfiecamera.controller;

import com.nordetix.adlibrary.RewardedVideoAd;

/**
 * Holds the one rewarded video ad and passes its events to the current listener.
 */
public class VideoAdController implements RewardedVideoAd.Listener {
    private static VideoAdController instance;
    private final RewardedVideoAd ad = new RewardedVideoAd();
    /**
     * Only one listener at a time; setting another replaces it, and events arriving while it is
     * null are dropped.
     */
    private MyAdListener listener;

    private VideoAdController() {
        // Registers this object with the ad once, so every ad event comes through the three
        // callbacks below.
        ad.setListener(this);
    }

    public static synchronized VideoAdController getInstance() {
        if (instance == null) {
            instance = new VideoAdController();
        }
        return instance;
    }

    public void setListener(MyAdListener listener) {
        this.listener = listener;
    }

    public RewardedVideoAd getAd() {
        return ad;
    }

    /**
     * The result arrives later through onLoaded or onFailed, not as a return value.
     */
    public void loadAd() {
        ad.load();
    }

    @Override
    public void onLoaded() {
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    @Override
    public void onFailed() {
        if (listener != null) {
            listener.onAdFailed();
        }
    }

    @Override
    public void onRewarded() {
        if (listener != null) {
            listener.onRewarded();
        }
    }
}
