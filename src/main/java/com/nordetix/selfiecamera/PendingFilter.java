package com.nordetix.selfiecamera;

/**
 * Remembers, persisted, a filter folder that the relaunched app is to apply.
 */
public class PendingFilter {

    public static void save(String filterFolder) {
        ApplicationPreference.prefs().edit().putString("pending_filter", filterFolder).commit();
    }
}
