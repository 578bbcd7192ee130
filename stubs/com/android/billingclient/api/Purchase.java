package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Google Play Billing's Purchase (scrambled names kept), read from the purchase JSON as Play gives it. */
public class Purchase {
    private final String json;
    private final String signature;
    private final JSONObject data;

    public Purchase(String json, String signature) throws JSONException {
        this.json = json;
        this.signature = signature;
        this.data = new JSONObject(json);
    }

    public String c() {
        return data.optString("orderId");
    }

    public String d() {
        return json;
    }

    public List<String> f() {
        return l();
    }

    /** 1 purchased, 2 pending (JSON purchaseState 4). */
    public int g() {
        return data.optInt("purchaseState") == 4 ? 2 : 1;
    }

    public String i() {
        return data.optString("purchaseToken");
    }

    public String k() {
        return signature;
    }

    public ArrayList<String> l() {
        ArrayList<String> skus = new ArrayList<>();
        JSONArray ids = data.optJSONArray("productIds");
        if (ids != null) {
            for (int i = 0; i < ids.length(); i++) {
                skus.add(ids.optString(i));
            }
        } else if (data.has("productId")) {
            skus.add(data.optString("productId"));
        }
        return skus;
    }

    public boolean m() {
        return data.optBoolean("acknowledged");
    }

    public boolean n() {
        return data.optBoolean("autoRenewing");
    }

    public String getOrderId() {
        return c();
    }

    public String getOriginalJson() {
        return json;
    }

    public ArrayList<String> getSkus() {
        return l();
    }

    @Override
    public String toString() {
        return "Purchase. Json: " + json;
    }
}
