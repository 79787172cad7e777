// Stand-in for the ad library's rewarded video ad, not the real library. It never has a fill:
// load() reports a failure. Only a test's own call to fillForTest makes an ad ready.
package com.nordetix.adlibrary;

public class RewardedVideoAd {

    /** Told on the caller's thread. */
    public interface Listener {
        void onLoaded();

        void onFailed();

        void onRewarded();
    }

    private Listener listener;
    private boolean loaded;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void load() {
        if (!loaded && listener != null) {
            listener.onFailed();
        }
    }

    /** Shows the ad; watching it to the end earns the reward. */
    public void show() {
        if (loaded) {
            loaded = false;
            if (listener != null) {
                listener.onRewarded();
            }
        }
    }

    /** Test-only: an ad is ready. */
    public void fillForTest() {
        loaded = true;
        if (listener != null) {
            listener.onLoaded();
        }
    }
}
