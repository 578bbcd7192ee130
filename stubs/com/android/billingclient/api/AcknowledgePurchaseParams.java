/*
 * Unlike Play Billing, building these params without a purchase token doesn't throw here.
 */
package com.android.billingclient.api;

/** Stand-in for Google Play Billing's AcknowledgePurchaseParams (scrambled names kept): the purchase token it is for. */
public class AcknowledgePurchaseParams {
    final String purchaseToken;

    private AcknowledgePurchaseParams(String purchaseToken) {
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

        public AcknowledgePurchaseParams a() {
            return new AcknowledgePurchaseParams(purchaseToken);
        }
    }
}
