// Stand-in for the AppsFlyer adx LogUtils, not the real library: it writes to android.util.Log.
package com.appsflyer.adx.utils;

import android.util.Log;

import java.util.Map;

/** Logging and event tracking over android.util.Log. */
public class LogUtils {

    private static final String TAG = "adx";

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void log(Exception e) {
        Log.d(TAG, String.valueOf(e), e);
    }

    public static void logError(Exception e) {
        Log.e(TAG, String.valueOf(e), e);
    }

    public static void tracking(String event, Map<String, String> params, boolean timed) {
        Log.i(TAG, "track " + event + " " + params + (timed ? " (timed)" : ""));
    }

    public static void stopTracking(String event) {
        Log.i(TAG, "track end " + event);
    }
}
