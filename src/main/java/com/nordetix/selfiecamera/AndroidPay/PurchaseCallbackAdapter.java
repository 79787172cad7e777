/*
 * When the callback succeeds, it restarts the buy flow for the original request; any failure,
 * whether from that restart or reported to onFailure, is posted to SelfieApplication as a display
 * task.
 */
package com.nordetix.selfiecamera.AndroidPay;

import android.content.IntentSender;
import android.os.RemoteException;

import com.nordetix.selfiecamera.SelfieApplication;

class PurchaseCallbackAdapter implements PurchaseCallback {
    final RetryPurchaseTask owner;

    PurchaseCallbackAdapter(RetryPurchaseTask owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(PurchaseData purchase) {
        try {
            // A non-zero code from this second attempt is shown through DisplayErrorTask, and
            // launch exceptions through SendIntentErrorTask.
            int error = owner.helper.startPurchase(owner.activity, owner.request, owner.listener);
            if (error != 0) {
                SelfieApplication.post(new DisplayErrorTask(this, error));
            }
        } catch (RemoteException | IntentSender.SendIntentException e) {
            e.printStackTrace();
            SelfieApplication.post(new SendIntentErrorTask(this));
        }
    }

    @Override
    public void onFailure(int error, PurchaseData purchase) {
        SelfieApplication.post(new DisplayFailureTask(this));
    }
}
