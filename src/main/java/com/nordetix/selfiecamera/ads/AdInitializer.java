/*
 * Registers the app's ad units and unit id lists with the AdRegistry singleton, then records that
 * in a flag. The eager singleton holds that flag, and callers read it through isInitialized to
 * tell whether init has already run.
 */
package com.nordetix.selfiecamera.ads;

import android.content.Context;

import com.monstudio.selfie.camera.R;
import com.nordetix.adlibrary.AdRegistry;
import com.nordetix.adlibrary.AdUnit;

import java.util.HashMap;
import java.util.Map;

public class AdInitializer {

    private static AdInitializer instance = new AdInitializer();
    private boolean initialized;

    private AdInitializer() {

    }

    public static AdInitializer getInstance() {
        return instance;
    }

    public boolean isInitialized() {
        return initialized;
    }


    public void init(Context context) {
        AdRegistry adRegistry = AdRegistry.getInstance();
        // The registry is given the context before any unit or id list is added to it.
        adRegistry.init(context);
        adRegistry.addAdUnit(new AdUnit("YOUR_AD_UNIT_ID", 3, 1, 0, 1));
        adRegistry.addAdUnit(new AdUnit("YOUR_AD_UNIT_ID", 3, 1, 0, 1));
        adRegistry.addAdUnit(new AdUnit("YOUR_AD_UNIT_ID", 3, 1, 0, 1));
        adRegistry.addAdUnit(new AdUnit("YOUR_AD_UNIT_ID", 3, 1, 0, 1));
        adRegistry.addAdUnit(new AdUnit("YOUR_AD_UNIT_ID", 0, 0, 0, 1));
        adRegistry.addAdUnit(new AdUnit("YOUR_AD_UNIT_ID", 0, 0, 0, 1));
        adRegistry.addAdUnit(new AdUnit("YOUR_AD_UNIT_ID", 0, 0, 0, 1));

        Map<Integer, Integer> admobLayouts = new HashMap<>();
        admobLayouts.put(3, R.layout.layout_admob_full_screen);
        admobLayouts.put(1, R.layout.layout_ad_facebook_full_screen);

        adRegistry.setUnitIds(8, new String[]{"YOUR_AD_UNIT_ID", "YOUR_AD_UNIT_ID", "YOUR_AD_UNIT_ID"});
        adRegistry.setUnitIds(7, new String[]{"YOUR_AD_UNIT_ID", "YOUR_AD_UNIT_ID", "YOUR_AD_UNIT_ID"});
        // Set last, so the flag turns true only after every registry call above returned without
        // throwing.
        initialized = true;
    }
}
