// Stand-in for the ad library's AdRegistry, not the real library: it only keeps what it is given.
package com.nordetix.adlibrary;

import android.content.Context;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/** Holds the ad units and unit-id lists an app declares at start. */
public class AdRegistry {

    private static final AdRegistry instance = new AdRegistry();
    Context context;
    final List<AdUnit> units = new ArrayList<>();
    final SparseArray<String[]> unitIds = new SparseArray<>();

    public static AdRegistry getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void addAdUnit(AdUnit unit) {
        units.add(unit);
    }

    public void setUnitIds(int key, String[] ids) {
        unitIds.put(key, ids);
    }
}
