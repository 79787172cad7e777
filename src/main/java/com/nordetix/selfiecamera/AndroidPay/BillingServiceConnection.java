/*
 * Receives the bind result for an InAppBillingHelper, giving the helper its billing proxy on
 * connect and clearing it on disconnect.
 */
package com.nordetix.selfiecamera.AndroidPay;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.android.vending.billing.IInAppBillingService;

class BillingServiceConnection implements ServiceConnection {
    final InAppBillingHelper owner;
    private SetupCallback listener;

    BillingServiceConnection(InAppBillingHelper owner, SetupCallback listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // Until this runs billingService is null, so the setup callback fires only after the proxy
        // is stored.
        owner.billingService = IInAppBillingService.Stub.asInterface(service);
        if (listener != null) {
            listener.onSetupFinished();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Later service calls on the helper see null until the system reconnects.
        owner.billingService = null;
    }
}
