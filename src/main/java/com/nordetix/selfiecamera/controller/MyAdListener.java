package com.nordetix.selfiecamera.controller;

/**
 * Told about the rewarded video ad that unlocks filters.
 */
public interface MyAdListener {
    void onAdLoaded();

    void onAdFailed();

    void onRewarded();
}
