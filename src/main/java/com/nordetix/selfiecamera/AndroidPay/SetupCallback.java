package com.nordetix.selfiecamera.AndroidPay;

/**
 * Told whether the billing service could be bound.
 */
public interface SetupCallback {
    void onSetupFinished();

    void onSetupFailed();
}
