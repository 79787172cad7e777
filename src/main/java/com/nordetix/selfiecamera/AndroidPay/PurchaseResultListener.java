package com.nordetix.selfiecamera.AndroidPay;

/**
 * Outcome of a purchase. purchaseData is the INAPP_PURCHASE_DATA JSON.
 */
public interface PurchaseResultListener {
    void onPurchaseSuccess(String sku, String purchaseData, String signature);

    void onPurchaseFailed(int errorCode, String sku);

    void onPurchaseCancelled(PendingPurchase purchase);
}
