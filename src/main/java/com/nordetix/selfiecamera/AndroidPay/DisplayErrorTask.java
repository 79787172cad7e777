/*
 * Runnable that reports a purchase failure to the listener reached through the adapter's owner,
 * with the stored error code and the request's sku.
 */
package com.nordetix.selfiecamera.AndroidPay;

class DisplayErrorTask implements Runnable {
    final PurchaseCallbackAdapter owner;
    final int error;

    DisplayErrorTask(PurchaseCallbackAdapter owner, int error) {
        this.owner = owner;
        this.error = error;
    }

    @Override
    public void run() {
        owner.owner.listener.onPurchaseFailed(error, owner.owner.request.sku);
    }
}
