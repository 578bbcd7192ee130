package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Play Billing's ProductDetails (scrambled names kept), read from the product JSON as Play
 * gives it: productId, type, oneTimePurchaseOfferDetails, subscriptionOfferDetails with their pricingPhases.
 */
public class ProductDetails {
    private final JSONObject data;

    public ProductDetails(String json) throws JSONException {
        data = new JSONObject(json);
    }

    public OneTimePurchaseOfferDetails c() {
        JSONObject offer = data.optJSONObject("oneTimePurchaseOfferDetails");
        return offer == null ? null : new OneTimePurchaseOfferDetails(offer);
    }

    public String d() {
        return data.optString("productId");
    }

    public String e() {
        return data.optString("type");
    }

    public List<SubscriptionOfferDetails> f() {
        JSONArray offers = data.optJSONArray("subscriptionOfferDetails");
        if (offers == null) {
            return null;
        }
        List<SubscriptionOfferDetails> list = new ArrayList<>();
        for (int i = 0; i < offers.length(); i++) {
            list.add(new SubscriptionOfferDetails(offers.optJSONObject(i)));
        }
        return list;
    }

    @Override
    public String toString() {
        return "ProductDetails: " + data;
    }

    public static final class OneTimePurchaseOfferDetails {
        private final JSONObject data;

        OneTimePurchaseOfferDetails(JSONObject data) {
            this.data = data;
        }

        public String a() {
            return data.optString("formattedPrice");
        }

        public long b() {
            return data.optLong("priceAmountMicros");
        }

        public String c() {
            return data.optString("priceCurrencyCode");
        }
    }

    public static final class SubscriptionOfferDetails {
        private final JSONObject data;

        SubscriptionOfferDetails(JSONObject data) {
            this.data = data;
        }

        public String a() {
            return data.optString("basePlanId");
        }

        public String b() {
            return data.isNull("offerId") ? null : data.optString("offerId");
        }

        public String d() {
            return data.optString("offerIdToken");
        }

        public PricingPhases e() {
            return new PricingPhases(data.optJSONArray("pricingPhases"));
        }
    }

    public static final class PricingPhases {
        private final List<PricingPhase> phases = new ArrayList<>();

        PricingPhases(JSONArray list) {
            for (int i = 0; list != null && i < list.length(); i++) {
                phases.add(new PricingPhase(list.optJSONObject(i)));
            }
        }

        public List<PricingPhase> a() {
            return phases;
        }
    }

    public static final class PricingPhase {
        private final JSONObject data;

        PricingPhase(JSONObject data) {
            this.data = data;
        }

        public String c() {
            return data.optString("formattedPrice");
        }

        public long d() {
            return data.optLong("priceAmountMicros");
        }

        public String e() {
            return data.optString("priceCurrencyCode");
        }
    }
}
