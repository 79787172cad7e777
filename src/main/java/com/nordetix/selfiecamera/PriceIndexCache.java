/*
 * Loads a JSON object of name-to-int pairs from the "price_indices" preference into a static map.
 * The map is loaded once and loaded again when ApplicationPreference.prefs() returns a different
 * instance. save writes the whole map back.
 */
package com.nordetix.selfiecamera;

import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * A persisted map from filter name to price index. Callers change the map that getIndices
 * returns and then call save.
 */
public class PriceIndexCache {

    private static HashMap<String, Integer> indices;
    private static SharedPreferences source;

    public static HashMap<String, Integer> getIndices() {
        SharedPreferences prefs = ApplicationPreference.prefs();
        // Reloading on a changed preferences object keeps the map tied to the store it was read
        // from.
        if (indices == null || source != prefs) {
            source = prefs;
            indices = new HashMap<>();
            try {
                JSONObject json = new JSONObject(prefs.getString("price_indices", "{}"));
                for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                    String name = it.next();
                    indices.put(name, json.getInt(name));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return indices;
    }

    public static void save() {
        String json = new JSONObject(getIndices()).toString();
        // apply stores the string without waiting for the disk write.
        ApplicationPreference.prefs().edit().putString("price_indices", json).apply();
    }
}
