package billing.model;

import json.JsonField;

import java.util.List;

public class ProductDetails {
    @JsonField("id")
    public String productId;
    @JsonField("price")
    public String price;
    @JsonField("type")
    public String productType;
    @JsonField("originalPrice")
    public String originalPrice;
    @JsonField("priceAmountMicros")
    public long priceAmountMicros;
    @JsonField("originalPriceAmountMicros")
    public long originalPriceAmountMicros;
    @JsonField("currency")
    public String currency;
    @JsonField("subscriptionOfferDetails")
    public List<SubscriptionOfferDetails> subscriptionOfferDetails;
}
