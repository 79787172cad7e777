/*
 * Process-wide singleton that holds filter state for the screens. The pending item and the current
 * screen name live only in memory, while the chosen filter index goes to ApplicationPreference's
 * shared preferences under "filter_index". Each setCurrentActivity call also takes a fresh
 * EditorStateHolder snapshot, so getSessionState returns the editor state as of the last screen
 * change. None of the fields are synchronized.
 */
package com.nordetix.selfiecamera.utils;

import android.content.Context;

import com.nordetix.selfiecamera.ApplicationPreference;
import com.nordetix.selfiecamera.SelfieApplication;
import com.nordetix.selfiecamera.bean.EditorSnapshot;
import com.nordetix.selfiecamera.bean.EditorStateHolder;
import com.nordetix.selfiecamera.bean.FilterItem;

/**
 * Filter state shared by the screens: the store item waiting to be opened, the screen in front
 * (with the editor state at the time it came to front) and the chosen filter (persisted).
 */
public class FilterPreferences {

    private static final FilterPreferences instance = new FilterPreferences();
    private Object pendingItem;
    /**
     * Starts as an empty string rather than null, so it can be compared with equals before the
     * first setCurrentActivity call.
     */
    private String currentActivity = "";
    private EditorSnapshot sessionState;

    public static FilterPreferences getInstance() {
        return instance;
    }

    public Object getPendingItem() {
        return pendingItem;
    }

    public void setPendingItem(Object item) {
        pendingItem = item;
    }

    public String getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(String simpleName) {
        currentActivity = simpleName;
        // The snapshot is replaced on every call, even when the same name is set again.
        sessionState = EditorStateHolder.snapshot();
    }

    public EditorSnapshot getSessionState() {
        return sessionState;
    }

    public boolean isInstalledFromStore() {
        Context context = SelfieApplication.getInstance();
        // The constant comes first, so a null installer name gives false instead of a
        // NullPointerException.
        return "com.android.vending".equals(
                context.getPackageManager().getInstallerPackageName(context.getPackageName()));
    }

    public void saveFilter(FilterItem item) {
        // A null item is stored as -1, which is also what getSavedFilterIndex returns when nothing
        // was saved, so the two cases read the same. apply writes in the background and does not
        // report failure.
        ApplicationPreference.prefs().edit().putInt("filter_index", item == null ? -1 : item.getIndex()).apply();
    }

    public int getSavedFilterIndex() {
        return ApplicationPreference.prefs().getInt("filter_index", -1);
    }
}
