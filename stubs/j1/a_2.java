package j1;

import com.android.billingclient.api.BillingResult;

/** Stand-in for Google Play Billing's AcknowledgePurchaseResponseListener (scrambled names kept). */
public interface a_2 {
    void d(BillingResult result);
}
