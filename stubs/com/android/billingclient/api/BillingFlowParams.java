package com.android.billingclient.api;

import java.util.List;

/** Stand-in for Google Play Billing's BillingFlowParams (scrambled names kept): the product a purchase flow is for. */
public class BillingFlowParams {
    final String productId;

    private BillingFlowParams(String productId) {
        this.productId = productId;
    }

    public static Builder a() {
        return new Builder();
    }

    public static class Builder {
        private String productId;

        public Builder setSkuDetails(SkuDetails details) {
            productId = details.n();
            return this;
        }

        public Builder setProductDetailsParamsList(List<ProductDetailsParams> list) {
            // Only the first entry's product id is kept, while Play Billing keeps the whole list.
            productId = list.get(0).details.d();
            return this;
        }

        /** The obfuscated account id. */
        public Builder c(String accountId) {
            // The account id is dropped here, and so is the profile id below, while Play Billing
            // passes both on to the purchase flow.
            return this;
        }

        /** The obfuscated profile id. */
        public Builder d(String profileId) {
            return this;
        }

        public BillingFlowParams a() {
            return new BillingFlowParams(productId);
        }
    }

    public static class ProductDetailsParams {
        final ProductDetails details;

        private ProductDetailsParams(ProductDetails details) {
            this.details = details;
        }

        public static Builder a() {
            return new Builder();
        }

        public static class Builder {
            private ProductDetails details;

            public Builder setProductDetails(ProductDetails details) {
                this.details = details;
                return this;
            }

            public Builder setOfferToken(String offerToken) {
                return this;
            }

            public ProductDetailsParams a() {
                return new ProductDetailsParams(details);
            }
        }
    }
}
