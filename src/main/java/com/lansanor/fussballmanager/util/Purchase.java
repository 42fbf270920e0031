package com.lansanor.fussballmanager.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An in-app purchase as the store reports it: the purchase JSON and its signature, kept
 * unchanged for the server's check, and the fields read from that JSON.
 */
public class Purchase {
    String mItemType;
    String mOrderId;
    String mSku;
    String mToken;
    String mOriginalJson;
    String mSignature;

    public Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
        mItemType = itemType;
        mOriginalJson = jsonPurchaseInfo;
        JSONObject o = new JSONObject(mOriginalJson);
        mOrderId = o.optString("orderId");
        mSku = o.optString("productId");
        mToken = o.optString("token", o.optString("purchaseToken"));
        mSignature = signature;
    }

    public String getItemType() { return mItemType; }
    public String getOrderId() { return mOrderId; }
    public String getSku() { return mSku; }
    public String getToken() { return mToken; }
    public String getOriginalJson() { return mOriginalJson; }
    public String getSignature() { return mSignature; }
}
