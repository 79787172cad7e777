package com.nordetix.selfiecamera;

/**
 * The persisted "show the select-photo hint" flag; it starts true.
 */
public class HintState {

    public static boolean shouldShowSelectHint() {
        return ApplicationPreference.prefs().getBoolean("show_select_hint", true);
    }

    public static void setShowSelectHint(boolean show) {
        ApplicationPreference.prefs().edit().putBoolean("show_select_hint", show).apply();
    }
}
