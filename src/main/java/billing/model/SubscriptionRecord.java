/*
 * Purchase record that also carries an expireTime read as a long.
 */
package billing.model;

import com.google.gson.annotations.SerializedName;

public class SubscriptionRecord extends PurchaseRecord {
    @SerializedName("expireTime")
    public long expireTime;
}
