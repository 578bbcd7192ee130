package j1;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;

import java.util.List;

/** Stand-in for Google Play Billing's ProductDetailsResponseListener (scrambled names kept). */
public interface f_2 {
    void a(BillingResult result, List<ProductDetails> productDetailsList);
}
