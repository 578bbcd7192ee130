/*
 * Gson-mapped description of a purchasable product, with display price strings, prices in micros
 * and any subscription offers.
 */
package billing.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProductDetails {
    /**
     * JSON keys differ from field names, so productId reads the key id.
     */
    @SerializedName("id")
    public String productId;
    @SerializedName("price")
    public String price;
    @SerializedName("type")
    public String type;
    @SerializedName("originalPrice")
    public String originalPrice;
    @SerializedName("priceAmountMicros")
    public long priceMicros;
    @SerializedName("originalPriceAmountMicros")
    public long originalPriceMicros;
    @SerializedName("currency")
    public String currency;
    @SerializedName("subscriptionOfferDetails")
    public List<SubscriptionOfferDetails> offers;
}
