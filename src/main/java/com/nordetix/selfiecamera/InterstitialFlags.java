package com.nordetix.selfiecamera;

/**
 * The shared interstitial flag: whether an interstitial ad may still be shown.
 */
public class InterstitialFlags {

    private static boolean showAd = true;

    public static void setShowAd(boolean show) {
        showAd = show;
    }
}
