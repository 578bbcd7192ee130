package com.android.billingclient.api;

/** Stand-in for Google Play Billing's QueryPurchaseHistoryParams (scrambled names kept). */
public class QueryPurchaseHistoryParams {

    public static Builder a() {
        return new Builder();
    }

    public static class Builder {
        public Builder setProductType(String type) {
            return this;
        }

        public QueryPurchaseHistoryParams a() {
            return new QueryPurchaseHistoryParams();
        }
    }
}
