/*
 * Logs editor button clicks as info lines tagged AnalyticsTracker; each method writes one fixed
 * event name and takes no arguments.
 */
package com.nordetix.selfiecamera.analytics;

import android.util.Log;

/** Logs editor click events. */
public class AnalyticsTracker {

    private static final String TAG = "AnalyticsTracker";

    public static void trackBackClick() {
        Log.i(TAG, "back_click");
    }

    public static void trackFiltersClick() {
        Log.i(TAG, "filters_click");
    }

    public static void trackStickerClick() {
        Log.i(TAG, "sticker_click");
    }
}
