/*
 * Logs video ad and buy taps, each line carrying the given name; a buy tap also carries its price.
 */
package com.nordetix.selfiecamera.analytics;

import android.util.Log;

/** Logs filter unlock events. */
public class UnlockEvents {

    private static final String TAG = "UnlockEvents";

    public static void logVideoAdClicked(String name) {
        Log.i(TAG, "video_ad_clicked " + name);
    }

    public static void logVideoAdUnavailable(String name) {
        Log.i(TAG, "video_ad_unavailable " + name);
    }

    public static void logBuyClicked(String name, String price) {
        Log.i(TAG, "buy_clicked " + name + " " + price);
    }
}
