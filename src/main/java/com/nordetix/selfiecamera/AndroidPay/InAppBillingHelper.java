/*
 * Drives Google Play in-app billing, API version 3: initialize binds the billing service, purchase
 * launches the buy flow, onActivityResult checks the result, and queryPurchases and consumeAsync
 * run their service calls on new threads. billingService is set by BillingServiceConnection once
 * binding completes, so calls that reach the service must come after setup has finished.
 * startPurchase records a pending request, a listener and a random developer payload, which
 * onActivityResult later reads to match the returned purchase to the request.
 */
package com.nordetix.selfiecamera.AndroidPay;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONException;

public class InAppBillingHelper {
    private String packageName;
    private ServiceConnection serviceConnection;
    /**
     * Package-private so BillingServiceConnection can set and clear it; it is null before binding
     * completes and after a disconnect.
     */
    IInAppBillingService billingService;

    private PendingPurchase pendingRequest;
    private PurchaseResultListener listener;

    public InAppBillingHelper() {
    }

    public void initialize(Context context, SetupCallback setupListener) {
        packageName = context.getPackageName();
        // A false return means the bind was refused, so the connection is dropped here so that
        // dispose will not unbind it, and setup failure is reported at once.
        boolean succeeded = bindBillingService(context, setupListener);
        if (!succeeded) {
            serviceConnection = null;
            if (setupListener != null) {
                setupListener.onSetupFailed();
            }
        }
    }

    public void dispose(Context context) {
        if (serviceConnection != null) {
            context.unbindService(serviceConnection);
        }
    }

    private boolean bindBillingService(Context context, SetupCallback setupListener) {
        serviceConnection = new BillingServiceConnection(this, setupListener);
        Intent billingServiceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        billingServiceIntent.setPackage("com.android.vending");
        return context.bindService(billingServiceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    public void queryPurchases(String itemType, QueryCallback callback) {
        QueryPurchasesTask task = new QueryPurchasesTask(this,itemType, callback);
        task.start();
    }

    ArrayList<PurchaseData> getPurchases(String itemType) throws RemoteException {
        Bundle queryResult = billingService.getPurchases(3, packageName, itemType, null);

        ArrayList<PurchaseData> datas = new ArrayList<>();
        int resultCode = queryResult.getInt("RESPONSE_CODE");
        // Any non-zero response code aborts with InAppBillingStateErrorException instead of
        // returning a partial list.
        if (resultCode != 0) {
            throw new InAppBillingStateErrorException();
        }
        ArrayList<String> json = queryResult.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
        ArrayList<String> sig = queryResult.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
        if (json != null && !json.isEmpty()) {
            int i = 0;
            // The signature list runs parallel to the data list; i advances before parse runs,
            // even when parsing then fails, so entry k stays paired with signature k and
            // unparsable entries are just dropped.
            for (String string : json) {
                try {
                    datas.add(PurchaseData.parse(string, sig.get(i++)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return datas;
    }

    public void purchase(final Activity activity, final PurchaseRequest request, final boolean filledRequest, PurchaseResultListener listener)
            throws RemoteException, IntentSender.SendIntentException {
        int ret = startPurchase(activity, request, listener);
        // Follow-up runs only when filledRequest is set and the launch failed; for an inapp item,
        // response 7, the billing API's already-owned code, queries current purchases and hands
        // them to RetryPurchaseTask, while other codes get no follow-up here.
        if (ret != 0 && filledRequest) {
            switch (ret) {
                case 7:
                    if ("inapp".equals(request.itemType)) {
                        RetryPurchaseTask task = new RetryPurchaseTask(this,request, activity,
                                listener, ret);
                        queryPurchases("inapp", task);
                    }
                    break;
            }
        }
    }

    int startPurchase(final Activity activity, final PurchaseRequest request, PurchaseResultListener listener)
            throws RemoteException, IntentSender.SendIntentException {
        int ret;
        // Send request to Google play.
        String payloadId = generatePayloadId();
        Bundle bundle = billingService.getBuyIntent(3, packageName, request.sku, request
                .itemType, payloadId);
        ret = bundle.getInt("RESPONSE_CODE");
        if (ret == 0) {
            PendingIntent intent = bundle.getParcelable("BUY_INTENT");
            // Request code 1000 is the value onActivityResult matches on; the three zeros leave
            // intent flags unchanged.
            activity.startIntentSenderForResult(intent.getIntentSender(),
                    1000, new Intent(),
                    Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0));
            pendingRequest = new PendingPurchase(request, payloadId);
            this.listener = listener;
        }

        return ret;
    }

    private String generatePayloadId() {
        return UUID.randomUUID().toString();
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns true when the result belongs to this billing flow so the activity can stop
        // handling it; any result code other than RESULT_OK, such as the user backing out, is
        // reported as a cancel.
        if (1000 == requestCode && pendingRequest != null) {
            if (Activity.RESULT_OK == resultCode) {
                try {
                    handlePurchaseResult(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (null != listener) {
                        listener.onPurchaseFailed(1000, pendingRequest != null ? pendingRequest.sku : null);
                    }
                }
            } else {
                if (null != listener) {
                    listener.onPurchaseCancelled(pendingRequest);
                }
            }
            return true;
        }
        return false;
    }

//    invoked by:
//    ① data is a intent with response code ok from google
//    ② pendingRequest is a intent about a product is being purchased of previous step
    private void handlePurchaseResult(Intent data) throws JSONException {
        // A missing RESPONSE_CODE extra defaults to 0 and counts as success; a non-zero code
        // reaches no listener callback.
        int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
        if (responseCode==0) {
            String purchaseToken = data.getStringExtra("INAPP_PURCHASE_DATA");
            String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
            PurchaseData purchaseData = PurchaseData.parse(purchaseToken, dataSignature);
            // Code 1001 means the payload or product id did not match the pending request; a JSON
            // error instead surfaces as code 1000 in onActivityResult.
            if (verifyPurchase(pendingRequest, purchaseData, purchaseToken, dataSignature)) {
                if (listener != null) {
                    listener.onPurchaseSuccess(pendingRequest.sku, purchaseToken, dataSignature);
                }
            } else {
                if (listener != null) {
                    listener.onPurchaseFailed(1001, pendingRequest.sku);
                }
            }
        }
    }

    private boolean verifyPurchase(PendingPurchase pendingPurchase, PurchaseData purchaseData, String sourceData, String dataSignature) {
        Log.e("InAppBilling", "purch data json = " + sourceData);
        Log.e("InAppBilling", "datasignature = " + dataSignature);
        // A purchase counts as verified when both its developer payload and its product id equal
        // those of the pending request.
        return pendingPurchase.developerPayload.equals(purchaseData.developerPayload)
                && pendingPurchase.sku.equals(purchaseData.productId);
    }

    public int consumeItem(PurchaseData purchase) throws RemoteException {
        // Returns the raw response code, 0 meaning consumed; the remote call blocks, and
        // consumeAsync runs it on its own thread.
        return billingService.consumePurchase(3, packageName, purchase.purchaseToken);
    }

    public void consumeAsync(PurchaseData purchase, PurchaseCallback callback) {
        ConsumePurchaseThread thread = new ConsumePurchaseThread(this,purchase, callback);
        thread.start();
    }

  }
