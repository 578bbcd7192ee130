/*
 * Gson-mapped subscription offer, naming the base plan, offer and token, with current and original
 * prices both formatted and in micros.
 */
package billing.model;

import com.google.gson.annotations.SerializedName;

public class SubscriptionOfferDetails {
    /**
     * Unlike the other models this key is snake_case, product_id, so JSON that only carries id
     * leaves this field null.
     */
    @SerializedName("product_id")
    public String productId;
    @SerializedName("offerToken")
    public String offerToken;
    @SerializedName("basePlanId")
    public String basePlanId;
    @SerializedName("offerId")
    public String offerId;
    @SerializedName("formattedPrice")
    public String formattedPrice;
    @SerializedName("priceCurrencyCode")
    public String currencyCode;
    @SerializedName("originalFormattedPrice")
    public String originalFormattedPrice;
    @SerializedName("priceAmountMicros")
    public long priceMicros;
    @SerializedName("originalPriceAmountMicros")
    public long originalPriceMicros;

}
