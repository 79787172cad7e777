/*
 * Receives in-app purchase results for FilterDownloadActivity. Success sets its adShown flag, the
 * same one a watched video ad sets, and refreshes the download button. Failure and cancellation
 * show the same toast.
 */
package com.nordetix.selfiecamera.activity;

import android.util.Log;
import android.widget.Toast;

import com.monstudio.selfie.camera.R;
import com.nordetix.selfiecamera.AndroidPay.PendingPurchase;
import com.nordetix.selfiecamera.AndroidPay.PurchaseResultListener;

/**
 * A bought filter is unlocked like one whose video ad was watched; a failed or cancelled
 * purchase is reported.
 */
class PurchaseResultHandler implements PurchaseResultListener {
    final FilterDownloadActivity owner;

    PurchaseResultHandler(FilterDownloadActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onPurchaseSuccess(String sku, String purchaseData, String signature) {
        // Logs the sku and the raw purchase data under the FilterDownload tag.
        Log.i("FilterDownload", "bought " + sku + ": " + purchaseData);
        owner.adShown = true;
        // Called after the flag is set, so the refresh sees it.
        owner.updateDownloadButton();
    }

    @Override
    public void onPurchaseFailed(int errorCode, String sku) {
        Toast.makeText(owner, R.string.str_purchase_failed, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPurchaseCancelled(PendingPurchase purchase) {
        Toast.makeText(owner, R.string.str_purchase_failed, Toast.LENGTH_SHORT).show();
    }
}
