// Stand-in for the Google Play billing service, not the real library. It answers as for an unpaid
// user: no purchases, every buy refused with BILLING_UNAVAILABLE (3), consume says not owned (8).
// Only a test's own call to sellForTest makes it sell.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class BillingStandIn extends IInAppBillingService.Stub {
    private Context sellContext;
    private String lastSku;
    private String lastPayload;

    public BillingStandIn() {
    }

    /** Test-only: from now on a buy succeeds; the buy intent is made in this context. */
    public void sellForTest(Context context) {
        sellContext = context;
    }

    /** Test-only: the result data the store's buy screen returns for the last sold item. */
    public Intent purchaseResultForTest() throws JSONException {
        JSONObject json = new JSONObject().put("packageName", sellContext.getPackageName())
                .put("productId", lastSku).put("developerPayload", lastPayload)
                .put("purchaseToken", "token-" + lastPayload).put("purchaseTime", 0L).put("purchaseState", 0);
        return new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", json.toString())
                .putExtra("INAPP_DATA_SIGNATURE", "");
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String token) {
        Bundle result = new Bundle();
        result.putInt("RESPONSE_CODE", 0);
        result.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
        result.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>());
        return result;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String payload) {
        Bundle result = new Bundle();
        if (sellContext == null) {
            result.putInt("RESPONSE_CODE", 3);
            return result;
        }
        lastSku = sku;
        lastPayload = payload;
        result.putInt("RESPONSE_CODE", 0);
        result.putParcelable("BUY_INTENT", PendingIntent.getActivity(sellContext, 0,
                new Intent("com.android.vending.billing.PURCHASE"), PendingIntent.FLAG_IMMUTABLE));
        return result;
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        return 8;
    }
}
