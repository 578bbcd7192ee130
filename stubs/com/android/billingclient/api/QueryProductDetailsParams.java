package com.android.billingclient.api;

import java.util.List;

/** Stand-in for Google Play Billing's QueryProductDetailsParams (scrambled names kept). */
public class QueryProductDetailsParams {
    final List<Product> products;

    private QueryProductDetailsParams(List<Product> products) {
        this.products = products;
    }

    public static Builder a() {
        return new Builder();
    }

    public static class Builder {
        private List<Product> products;

        public Builder setProductList(List<Product> products) {
            this.products = products;
            return this;
        }

        public QueryProductDetailsParams a() {
            return new QueryProductDetailsParams(products);
        }
    }

    public static class Product {
        final String productId;

        private Product(String productId) {
            this.productId = productId;
        }

        public static Builder a() {
            return new Builder();
        }

        public static class Builder {
            private String productId;

            public Builder b(String productId) {
                this.productId = productId;
                return this;
            }

            public Builder c(String productType) {
                // The product type is ignored here, while Play Billing keeps it and will not build
                // a product without one.
                return this;
            }

            public Product a() {
                return new Product(productId);
            }
        }
    }
}
