package com.nordetix.selfiecamera.AndroidPay;

/**
 * Result of consuming a purchase.
 */
public interface PurchaseCallback {
    void onSuccess(PurchaseData purchase);

    void onFailure(int errorCode, PurchaseData purchase);
}
