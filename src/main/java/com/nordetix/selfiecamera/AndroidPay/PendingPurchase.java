package com.nordetix.selfiecamera.AndroidPay;

/**
 * A purchase sent to the store and waiting for its result.
 */
public class PendingPurchase {
    final String sku;
    final String developerPayload;

    PendingPurchase(PurchaseRequest request, String developerPayload) {
        this.sku = request.sku;
        this.developerPayload = developerPayload;
    }
}
