/*
 * Gson-mapped purchase entry whose field names differ from the JSON keys they read; for example,
 * purchaseToken comes from thirdOrderId.
 */
package billing.model;

import com.google.gson.annotations.SerializedName;

public class PurchaseRecord {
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
}
