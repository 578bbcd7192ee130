package billing.model;

import json.JsonField;

public class SubscriptionOfferDetails {
    @JsonField("product_id")
    public String productId;
    @JsonField("offerToken")
    public String offerToken;
    @JsonField("basePlanId")
    public String basePlanId;
    @JsonField("offerId")
    public String offerId;
    @JsonField("formattedPrice")
    public String formattedPrice;
    @JsonField("priceCurrencyCode")
    public String priceCurrencyCode;
    @JsonField("originalFormattedPrice")
    public String originalFormattedPrice;
    @JsonField("priceAmountMicros")
    public long priceAmountMicros;
    @JsonField("originalPriceAmountMicros")
    public long originalPriceAmountMicros;

}
