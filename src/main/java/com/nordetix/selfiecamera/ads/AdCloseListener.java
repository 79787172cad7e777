package com.nordetix.selfiecamera.ads;

/**
 * Told when an AdDialog closes.
 */
public interface AdCloseListener {

    void onClose();
}
