/*
 * Each accessor opens the private "selfie_camera" preferences through the application instance, so
 * the application must exist before any call. Auto save defaults to false, and the guide flag is
 * written asynchronously with apply.
 */
package com.nordetix.selfiecamera;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in its SharedPreferences.
 */
public class ApplicationPreference {

    public static SharedPreferences prefs() {
        return SelfieApplication.getInstance().getSharedPreferences("selfie_camera", Context.MODE_PRIVATE);
    }

    public static boolean isAutoSave() {
        return prefs().getBoolean("auto_save", false);
    }

    public static void setGuide4Completed() {
        prefs().edit().putBoolean("guide4_completed", true).apply();
    }
}
