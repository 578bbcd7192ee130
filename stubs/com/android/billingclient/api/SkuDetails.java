package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for Google Play Billing's SkuDetails (scrambled names kept), read from the SKU JSON as Play gives it. */
public class SkuDetails {
    private final JSONObject data;

    public SkuDetails(String json) throws JSONException {
        data = new JSONObject(json);
    }

    public String i() {
        return data.optString("original_price", k());
    }

    public long j() {
        return data.optLong("original_price_micros", l());
    }

    public String k() {
        return data.optString("price");
    }

    public long l() {
        return data.optLong("price_amount_micros");
    }

    public String m() {
        return data.optString("price_currency_code");
    }

    public String n() {
        return data.optString("productId");
    }

    public String q() {
        return data.optString("type");
    }

    @Override
    public String toString() {
        return "SkuDetails: " + data;
    }
}
