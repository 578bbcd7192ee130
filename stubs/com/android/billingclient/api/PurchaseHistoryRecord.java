package com.android.billingclient.api;

/** Stand-in for Google Play Billing's PurchaseHistoryRecord (scrambled names kept). */
public class PurchaseHistoryRecord {
    private final String json;
    private final String signature;

    PurchaseHistoryRecord(String json, String signature) {
        this.json = json;
        this.signature = signature;
    }

    public String b() {
        return json;
    }

    public String g() {
        return signature;
    }
}
