package j1;

import com.android.billingclient.api.BillingResult;

/** Stand-in for Google Play Billing's ConsumeResponseListener (scrambled names kept). */
public interface d_2 {
    void f(BillingResult result, String purchaseToken);
}
