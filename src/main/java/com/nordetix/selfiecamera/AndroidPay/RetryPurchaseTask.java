/*
 * Receives the list of owned purchases as a QueryCallback, on the query's thread. The first
 * purchase whose productId equals the requested sku is consumed through the helper, with a
 * PurchaseCallbackAdapter wrapping this task. If no purchase matches or the query fails, a failure
 * carrying the original error code is posted.
 */
package com.nordetix.selfiecamera.AndroidPay;

import android.app.Activity;

import com.nordetix.selfiecamera.SelfieApplication;

import java.util.List;

/**
 * After "item already owned": consumes the owned item, then PurchaseCallbackAdapter buys again.
 */
class RetryPurchaseTask implements QueryCallback {
    final InAppBillingHelper helper;
    final PurchaseRequest request;
    final Activity activity;
    final PurchaseResultListener listener;
    final int errorCode;

    RetryPurchaseTask(InAppBillingHelper helper, PurchaseRequest request, Activity activity,
                      PurchaseResultListener listener, int errorCode) {
        this.helper = helper;
        this.request = request;
        this.activity = activity;
        this.listener = listener;
        this.errorCode = errorCode;
    }

    @Override
    public void onQueryFinished(List<PurchaseData> purchases) {
        for (PurchaseData purchase : purchases) {
            if (purchase.productId.equals(request.sku)) {
                helper.consumeAsync(purchase, new PurchaseCallbackAdapter(this));
                return;
            }
        }
        // A missing match is treated like a failed query, so the listener is still told.
        onQueryFailed();
    }

    @Override
    public void onQueryFailed() {
        SelfieApplication.post(new DisplayErrorTask(new PurchaseCallbackAdapter(this), errorCode));
    }
}
