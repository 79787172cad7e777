package com.nordetix.selfiecamera.AndroidPay;

/**
 * The buy intent could not be launched: the purchase fails with the code that started the retry.
 */
class SendIntentErrorTask implements Runnable {
    final PurchaseCallbackAdapter owner;

    SendIntentErrorTask(PurchaseCallbackAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.listener.onPurchaseFailed(owner.owner.errorCode, owner.owner.request.sku);
    }
}
