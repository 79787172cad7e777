package com.nordetix.selfiecamera.stats;

import android.util.Log;

/**
 * Logs promotion events; kind 0 is a list entry, 1 an album entry.
 */
public class PromotionStats {

    public static void logInstall(String name, int kind) {
        Log.i("PromotionStats", "install " + name + " kind " + kind);
    }

    public static void logClick(String name, int kind) {
        Log.i("PromotionStats", "click " + name + " kind " + kind);
    }
}
