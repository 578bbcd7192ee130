/*
 * Holds process-wide static state: one main-looper Handler for posting delayed work, plus a shared
 * callback listener and a label.
 */
package analytics.bridge;

import android.os.Handler;
import android.os.Looper;

import billingflow.PurchaseCallbacks;

public class BillingHub {
  private static final Handler mainHandler = new Handler(Looper.getMainLooper());
  
  public static Handler getMainHandler() {
    return mainHandler;
  }

    /**
     * 回调监听器
     */
     public static PurchaseCallbacks listener;
     public static String label = "";
}
