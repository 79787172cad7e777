/*
 * Consumes one purchase on its own thread and reports the outcome through an optional callback.
 */
package com.nordetix.selfiecamera.AndroidPay;

import android.os.RemoteException;

    class ConsumePurchaseThread extends Thread {
    final InAppBillingHelper owner;
    final PurchaseData purchase;
    final PurchaseCallback callback;

        ConsumePurchaseThread(InAppBillingHelper owner, PurchaseData purchase, PurchaseCallback callback) {
        this.owner = owner;
        this.purchase = purchase;
        this.callback = callback;
    }

    @Override
    public void run() {
        super.run();
        try {
            // A result of 0 is success; any other code, or a RemoteException, is reported as
            // failure code 1002, and the callback runs on this background thread.
            int ret = owner.consumeItem(purchase);
            if (null != callback) {
                if (ret == 0) {
                    callback.onSuccess(purchase);
                } else {
                    callback.onFailure(1002, purchase);
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            if (null != callback) {
                callback.onFailure(1002, purchase);
            }
        }
    }
}
