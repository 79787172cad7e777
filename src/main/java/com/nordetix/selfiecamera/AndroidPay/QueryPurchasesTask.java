/*
 * A thread that asks the helper for the owned purchases of one item type and passes the list to
 * the callback on this same thread. A remote or billing state error is printed and reported
 * through onQueryFailed instead.
 */
package com.nordetix.selfiecamera.AndroidPay;

import android.os.RemoteException;

class QueryPurchasesTask extends Thread {
    final InAppBillingHelper owner;
    final String itemType;
    final QueryCallback callback;

    QueryPurchasesTask(InAppBillingHelper owner, String itemType, QueryCallback callback) {
        this.owner = owner;
        this.itemType = itemType;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            callback.onQueryFinished(owner.getPurchases(itemType));
        } catch (RemoteException | InAppBillingStateErrorException e) {
            e.printStackTrace();
            callback.onQueryFailed();
        }
    }
}
