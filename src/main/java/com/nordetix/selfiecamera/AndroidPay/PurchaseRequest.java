package com.nordetix.selfiecamera.AndroidPay;

/**
 * One product to buy; in-app (managed) items unless told otherwise.
 */
public class PurchaseRequest {
    String sku;
    String itemType = "inapp";

    public PurchaseRequest(String productId) {
        this.sku = productId;
    }
}
