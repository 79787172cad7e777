package com.nordetix.selfiecamera.AndroidPay;

/**
 * Consuming the owned item failed (1002, as ConsumePurchaseThread reports it).
 */
class DisplayFailureTask implements Runnable {
    final PurchaseCallbackAdapter owner;

    DisplayFailureTask(PurchaseCallbackAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.listener.onPurchaseFailed(1002, owner.owner.request.sku);
    }
}
