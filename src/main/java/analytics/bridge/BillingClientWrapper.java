/*
 * Wraps a BillingClient built in the constructor and acts as its purchases-updated listener. The
 * constructor starts a connection whose success callback picks a PurchaseRepository once. Almost
 * every public query then forwards to that repository, returning false, null or 0 while it is
 * still unset. When the connection is lost, delayed reconnects are posted on the shared
 * main-thread handler from BillingHub, capped by a retry counter that a successful connection
 * resets. Readiness checks go through the client's e() call and count a b() value of 0 as success.
 */
package analytics.bridge;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.List;

import org.json.JSONArray;

import codec.StringDecoder;
import j1.c_2;
import listeners.PurchasesUpdatedListener;
import listeners.SkuDetailsResponseListener;
import j1.f_2;
import purchase.PurchaseListener;
import purchase.PurchaseRepository;

public class BillingClientWrapper implements PurchasesUpdatedListener {
    public static final int NONE = -1;

    private final String tag = StringDecoder.decode(new byte[]{}, "");
    protected PurchaseListener listener;
    protected BillingClient billingClient;
    /**
     * Stays null until the first successful connection runs the constructor's callback. Every
     * forwarding method checks it, so calls made before then get default values instead of
     * reaching a repository.
     */
    private PurchaseRepository repository = null;

    /**
     * Together with retryDelayMs and retryCount, this bounds reconnects to at most three delayed
     * attempts, five seconds apart, between successful connections.
     */
    private final int maxRetries = 3;
    private final long retryDelayMs = 5000;
    private int retryCount = 0;

    public BillingClientWrapper(Context context, PurchaseListener listener) {
        this.listener = listener;
        billingClient = BillingClient.h(context)
                .c()
                .d(this)
                .a();
        // The callback runs on each successful connection, including ones reached through retries,
        // so it may run more than once; the null check below keeps the first repository chosen.
        connect(new Runnable() {
            @Override
            public void run() {
                if (BillingClientWrapper.this.listener != null) {
                    BillingClientWrapper.this.listener.onBillingReady();
                }

                boolean isConnected = isBillingReady();
                BillingLog.logInfo(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + isConnected);

                // Example: if isBillingReady sees b() return 0 on the first connection,
                // BillingPurchaseManager is kept for the object's lifetime; otherwise
                // BillingManager is kept, even if a later reconnect would pass the check.
                if (null == repository) {
                    if (isConnected) {
                        repository = new BillingPurchaseManager(billingClient, BillingClientWrapper.this.listener);
                    } else {
                        repository = new BillingManager(billingClient, BillingClientWrapper.this.listener);
                    }
                }
               StringDecoder.decode(new byte[]{}, "");
               StringDecoder.decode(new byte[]{}, "");
            }
        });
        BillingLog.logInfo(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
    }

    /**
     * Counts scheduled attempts, not outcomes. After three disconnections with no successful
     * connection in between, a fourth disconnection schedules nothing, because retryCount is reset
     * only in the success branch of connect.
     */
    private void scheduleRetry(Runnable onConnected) {
        if (retryCount < maxRetries) {
            BillingHub.getMainHandler().postDelayed(new RetryRunnable(onConnected), retryDelayMs);
            retryCount++;
        }
    }

    /**
     * Reconnects with the same callback it was created with, so a retried connection still runs
     * the original onConnected work.
     */
    private class RetryRunnable implements Runnable {
        private Runnable task;

        public RetryRunnable(Runnable task) {
            this.task = task;
        }

        @Override
        public void run() {
            connect(task);
        }
    }

    /**
     * Runs the work at once when the client's f() returns true; otherwise the work is handed to a
     * new connect call and runs only if that connection succeeds.
     */
    protected void runWhenConnected(Runnable onConnected) {
        if (billingClient.f()) {
            onConnected.run();
        } else {
            connect(onConnected);
        }
    }

    public void queryProductDetails(String type, List<String> skuList, f_2 responseListener) {
        if (null != repository) {
            repository.queryProductDetails(type, skuList, responseListener);
        }
    }

    public void querySkuDetailsAsync(String skuType, List<String> skuList, SkuDetailsResponseListener listener) {
        if (null != repository) {
            repository.querySkuDetailsAsync(skuType, skuList, listener);
        }
    }

    public boolean isSkuOwned(String sku) {
        boolean isOwned = false;

        if (null != repository) {
            isOwned = repository.isSkuOwned(sku);
        }

        return isOwned;
    }

    public String getPrice(String sku) {
        String price = null;
        if (null != repository) {
            price = repository.getPrice(sku);
        }

        return price;
    }

    public long getPriceMicros(String sku) {
        long priceMicros = 0;

        if (null != repository) {
            priceMicros = repository.getPriceMicros(sku);
        }
        return priceMicros;
    }

    public String getOriginalPrice(String sku) {
        String originalPrice = null;

        if (null != repository) {
            originalPrice = repository.getOriginalPrice(sku);
        }

        return originalPrice;
    }

    public void handlePurchases(List<Purchase> purchases) {
        if (null != repository) {
            repository.handlePurchases(purchases);
        }
    }

    public boolean verifyPurchase(Purchase purchase) {
        boolean verified = false;
        if (null != repository) {
            verified = repository.verifyPurchase(purchase);
        }

        return verified;
    }

    public void queryPurchaseHistory(String skuType) {
        if (null != repository) {
            repository.queryPurchaseHistory(skuType);
        }
    }

    public boolean launchBillingFlow(Activity activity,
                                     String type,
                                     String sku,
                                     String oldSkuId,
                                     String replaceMode,
                                     String replaceType,
                                     String login)
    {
        boolean needFlush = false;
        if (null != repository) {
            needFlush = repository.launchBillingFlow(activity, type, sku, oldSkuId, replaceMode, replaceType, login);
        }


        return needFlush;
    }

    /**
     * Each call registers a fresh listener on the client. A code of 0 resets the retry budget and
     * runs onConnected. Any other code does neither and schedules no retry, so only a
     * disconnection leads to another attempt.
     */
    public void connect(final Runnable onConnected) {
        billingClient.p(new c_2() {
            @Override
            public void b(BillingResult result) {
                int responseCode = result.b();
               StringDecoder.decode(new byte[]{}, "");
               StringDecoder.decode(new byte[]{}, "");
                if (responseCode == 0) {
                    retryCount = 0;
                    if (onConnected != null) {
                        onConnected.run();
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                scheduleRetry(onConnected);
            }
        });
    }

    /**
     * Unlike runWhenConnected, this tolerates a null client and then reports false.
     */
    public boolean isConnected() {
        boolean ret = false;
        if (null != billingClient) {
            ret = billingClient.f();
        }
        return ret;
    }

    public String getCurrency(String sku) {
        String detail = null;
        if (null != repository) {
            detail = repository.getCurrency(sku);
        }
        return detail;
    }

    public JSONArray getOffers(String sku) {
        JSONArray ret = null;
        if (null != repository) {
            ret = repository.getOffers(sku);
        }
        return ret;
    }

    public long getOriginalPriceMicros(String sku) {
        long ret = 0;
        if (null != repository) {
            ret = repository.getOriginalPriceMicros(sku);
        }
        return ret;
    }

    /**
     * Returns true only when e(), called with a decoded string, yields a b() value of 0; other
     * values are passed to logInfo, which writes nothing.
     */
    public boolean isBillingReady() {
        if (billingClient == null) {
            return false;
        }

        BillingResult result = billingClient.e(StringDecoder.decode(new byte[]{}, ""));

        if (result.b() != 0) {
            BillingLog.logInfo(tag, StringDecoder.decode(new byte[]{}, "") + result.b());
        }

        return result.b() == 0;
    }

    /**
     * Purchase updates that arrive before a repository exists are dropped.
     */
    @Override
    public void onPurchasesUpdated(@NonNull BillingResult result, @Nullable List<Purchase> purchases) {
        if (null != repository) {
            repository.onPurchasesUpdated(result, purchases);
        }
    }

    /**
     * 检查指定客户端是否处于OK状态
     *
     * @return OK返回true，否则返回false
     */
    public boolean isClientReady(BillingClient client) {
        // Performs the same check as isBillingReady, but on the client passed in, which need not
        // be the wrapped one.
        if (client == null) {
            return false;
        }
        BillingResult result = client.e(StringDecoder.decode(new byte[]{}, ""));
        if (result.b() != 0) {
            BillingLog.logInfo(tag, StringDecoder.decode(new byte[]{}, "") + result.b());
        }

        return result.b() == 0;
    }
}
