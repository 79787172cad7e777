/*
 * Holds one parsed Play purchase record, built only through parse from the purchase JSON and its
 * signature, with the raw JSON kept beside the extracted fields.
 */
package com.nordetix.selfiecamera.AndroidPay;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseData {
    public final String orderId;
    public final String packageName;
    public final String productId;
    public final String developerPayload;
    public final long purchaseTime;

    /**
     * Copied as the raw integer from the JSON without interpretation.
     */
    public final int purchaseState;

    public final String purchaseToken;

    /**
     * Kept unaltered together with signature so the exact signed text stays available; the
     * extracted fields alone cannot rebuild it.
     */
    public final String originalJson;
    public final String signature;

    private PurchaseData(String orderId, String developerPayload, int purchaseState, long purchaseTime, String productId, String packageName, String purchaseToken, String originalJson, String signature) {
        this.orderId = orderId;
        this.developerPayload = developerPayload;
        this.purchaseState = purchaseState;
        this.purchaseTime = purchaseTime;
        this.productId = productId;
        this.packageName = packageName;
        this.purchaseToken = purchaseToken;
        this.originalJson = originalJson;
        this.signature = signature;
    }

    public static PurchaseData parse(String json, String signature) throws JSONException {
        JSONObject jsonObject;
        jsonObject = new JSONObject(json);
        String orderId;
        String packageName;
        String productId;
        String developerPayload;
        String purchaseToken;
        long purchaseTime;
        int purchaseState;
        // orderId is optional and falls back to "sandbox order" when absent; every other field
        // uses a getter that throws JSONException on a missing key, so a record without, say,
        // purchaseToken is rejected.
        orderId = jsonObject.optString("orderId", "sandbox order");
        packageName = jsonObject.getString("packageName");
        productId = jsonObject.getString("productId");
        developerPayload = jsonObject.getString("developerPayload");
        purchaseToken = jsonObject.getString("purchaseToken");
        purchaseTime = jsonObject.getLong("purchaseTime");
        purchaseState = jsonObject.getInt("purchaseState");
        return new PurchaseData(orderId, developerPayload, purchaseState, purchaseTime, productId, packageName, purchaseToken, json, signature);
    }

    @Override
    public String toString() {
        // Leaves out package name, time, state and signature; lines are separated with CRLF.
        return  "order id is " + orderId
                + "\r\n" + "product id is " + productId
                + "\r\n" + "purchase token is " + purchaseToken
                + "\r\n" + "developer payload is " + developerPayload;
    }
}
