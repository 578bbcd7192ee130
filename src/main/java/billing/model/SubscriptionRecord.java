package billing.model;

import com.google.gson.annotations.SerializedName;

public class SubscriptionRecord {
    @SerializedName("id")
    public String productId;
    @SerializedName("customId")
    public String detail;
    @SerializedName("thirdOrderId")
    public String purchaseToken;
    @SerializedName("receiptBase64")
    public String payload;
    @SerializedName("orderId")
    public String orderId;
    @SerializedName("expireTime")
    public long expireTime;
}
