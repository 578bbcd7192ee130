package billing.model;

import json.JsonField;

public class PurchaseRecord {
    @JsonField("id")
    public String purchaseId;
    @JsonField("customId")
    public String customId;
    @JsonField("thirdOrderId")
    public String thirdOrderId;
    @JsonField("receiptBase64")
    public String receiptBase64;

    @JsonField("orderId")
    public String orderId;
}
