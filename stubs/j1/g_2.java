package j1;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchaseHistoryRecord;

import java.util.List;

/** Stand-in for Google Play Billing's PurchaseHistoryResponseListener (scrambled names kept). */
public interface g_2 {
    void e(BillingResult result, List<PurchaseHistoryRecord> records);
}
