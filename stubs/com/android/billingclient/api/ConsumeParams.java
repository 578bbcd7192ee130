package com.android.billingclient.api;

/** Stand-in for Google Play Billing's ConsumeParams (scrambled names kept): the purchase token it is for. */
public class ConsumeParams {
    final String purchaseToken;

    private ConsumeParams(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public static Builder b() {
        return new Builder();
    }

    public static class Builder {
        private String purchaseToken;

        public Builder b(String purchaseToken) {
            this.purchaseToken = purchaseToken;
            return this;
        }

        public Builder setPurchaseToken(String purchaseToken) {
            return b(purchaseToken);
        }

        public ConsumeParams a() {
            return new ConsumeParams(purchaseToken);
        }
    }
}
