package com.nordetix.selfiecamera.AndroidPay;

import java.util.List;

/**
 * Result of a purchases query; called on the query's thread.
 */
public interface QueryCallback {
    void onQueryFinished(List<PurchaseData> purchases);

    void onQueryFailed();
}
