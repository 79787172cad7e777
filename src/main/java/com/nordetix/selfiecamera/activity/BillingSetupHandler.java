/*
 * Records in the owner's billingReady flag whether billing setup succeeded; a later failure sets
 * it back to false.
 */
package com.nordetix.selfiecamera.activity;

import com.nordetix.selfiecamera.AndroidPay.SetupCallback;

class BillingSetupHandler implements SetupCallback {
    final FilterDownloadActivity owner;

    BillingSetupHandler(FilterDownloadActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onSetupFinished() {
        owner.billingReady = true;
    }

    @Override
    public void onSetupFailed() {
        owner.billingReady = false;
    }
}
