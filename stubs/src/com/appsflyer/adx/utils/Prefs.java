// Stand-in for the AppsFlyer adx Prefs, not the real library: it keeps values in SharedPreferences.
package com.appsflyer.adx.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** Named values kept in the "adx_prefs" SharedPreferences. */
public class Prefs {

    private final SharedPreferences preferences;

    public Prefs(Context context) {
        preferences = context.getSharedPreferences("adx_prefs", Context.MODE_PRIVATE);
    }

    public Integer getInteger(String key, Integer defValue) {
        return preferences.getInt(key, defValue);
    }

    public void setInteger(String key, Integer value) {
        preferences.edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void setBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
