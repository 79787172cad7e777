// Stand-in for the ad library's AdManager, not the real library: a location is filled at once, when
// it is registered, with a labelled placeholder box.
package com.nordetix.adlibrary;

import android.graphics.Color;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

/** Ad locations by number: register (load), show into a container, remove. */
public class AdManager {

    private static final AdManager instance = new AdManager();
    private final Set<Integer> registered = new HashSet<>();
    private final SparseArray<View> shown = new SparseArray<>();

    public static AdManager getInstance() {
        return instance;
    }

    public void register(int[] locations) {
        for (int location : locations) {
            registered.add(location);
        }
    }

    public void loadAds(int[] locations) {
        register(locations);
    }

    public void preload(int[] locations) {
        register(locations);
    }

    public boolean isAdReady(int location) throws NotRegistedException {
        if (!registered.contains(location)) {
            throw new NotRegistedException(location);
        }
        return true;
    }

    public boolean isLoaded(int location) throws NotRegistedException {
        return isAdReady(location);
    }

    /** Puts the placeholder ad of the location into the container. */
    public void showAd(int location, ViewGroup container) throws NotRegistedException {
        isAdReady(location);
        removeAd(location);
        TextView box = new TextView(container.getContext());
        box.setText("Ad " + location);
        box.setGravity(Gravity.CENTER);
        box.setBackgroundColor(Color.rgb(255, 224, 130));
        box.setMinHeight(120);
        container.addView(box, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        shown.put(location, box);
    }

    public void showBanner(int location, ViewGroup container) throws NotRegistedException {
        showAd(location, container);
    }

    public void show(int location, ViewGroup container) throws NotRegistedException {
        showAd(location, container);
    }

    public void removeAd(int location) {
        View box = shown.get(location);
        shown.remove(location);
        if (box != null && box.getParent() != null) {
            ((ViewGroup) box.getParent()).removeView(box);
        }
    }

    public void releaseBanner(int location) {
        removeAd(location);
    }

    public void hide(int location) {
        removeAd(location);
    }
}
