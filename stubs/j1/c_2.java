package j1;

import com.android.billingclient.api.BillingResult;

/** Stand-in for Google Play Billing's BillingClientStateListener (scrambled names kept). */
public interface c_2 {
    void b(BillingResult result);

    void onBillingServiceDisconnected();
}
