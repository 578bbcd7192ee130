/*
 * Reports purchase and ad-revenue events to the app-events logger held by AppState, through one
 * lazily created shared instance. Revenue from logImpressionRevenue flows into logSpend. When
 * AppConfig.isTypeA() holds, logSpend logs a single event. Otherwise it adds the spend to
 * preference-backed totals keyed by hours since install. Those totals, the install time and the
 * once-only flags that guard their reports live in preferences, so they persist across launches.
 * logPurchase builds an item JSON from a billing Purchase and hands it to logRevenueBundle, while
 * logCustomEvent turns a JSON object of parameters into a Bundle.
 */
package iap.tracking;

import analytics.bridge.AnalyticsFacade;

import app.bootstrap.AppState;
import app.bootstrap.AppConfig;
import app.util.AppHelper;


import codec.StringDecoder;

import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class PurchaseEventTracker {

	private final String tag = StringDecoder
			.decode(new byte[]{}, "");

	/**
	 * Set only by updateDebuggable, so it stays false, and the debug branch in logSpend is
	 * skipped, until that method has run.
	 */
	private boolean debuggable = false;

	private static PurchaseEventTracker instance;
	private PurchaseEventTracker() {
	}
	/**
	 * Creates the single instance on the first call and returns that same object on later calls.
	 */
	public static PurchaseEventTracker getInstance() {
        if (instance == null) {
            instance = new PurchaseEventTracker();
        }
        return instance;
    }

	/**
	 * Preference keys for the once-only flags of the three windows; once a flag is true, the
	 * matching total is never logged again.
	 */
	private static String firstBucketFlagKey = StringDecoder
			.decode(new byte[]{}, "");
	private static String secondBucketFlagKey = StringDecoder
			.decode(new byte[]{}, "");
	private static String thirdBucketFlagKey = StringDecoder
			.decode(new byte[]{}, "");
	/**
	 * Preference key for the install time in milliseconds, which hoursSinceInstall writes on first
	 * use.
	 */
	private static String installTimeKey = StringDecoder
			.decode(new byte[]{}, "");
	/**
	 * Preference keys for the spend totals. Each purchase is added to its own window and to every
	 * later one, so the 24-48 and 48-72 totals are running sums counted from install.
	 */
	private static String bucket0To24Key = StringDecoder
			.decode(new byte[]{}, "");
	private static String bucket24To48Key = StringDecoder
			.decode(new byte[]{}, "");
	private static String bucket48To72Key = StringDecoder
			.decode(new byte[]{}, "");
	/**
	 * Preference key for a spend total that logSpend grows only while a separate counter
	 * preference is 8 or below.
	 */
	public static String dailySpendKey = StringDecoder
			.decode(new byte[]{}, "");

	/**
	 * Returns whole hours since install by truncating both millisecond times to hour counts before
	 * subtracting. For example, an install at 3,599,999 ms and now at 3,600,000 ms gives 1 - 0 =
	 * 1, although only one millisecond passed.
	 */
	private int hoursSinceInstall() {
		long installTime = AppHelper
				.getLongPref(AppState.getApplication(), installTimeKey, 0L);
		long currentTime = System.currentTimeMillis();
		int nowHours = (int) (currentTime / (1000 * 3600));
		int instHours = (int) (installTime / (1000 * 3600));

        // With no stored time, the current time becomes the install time, so the first call
        // returns 0 and the 72-hour windows start from here.
        if (installTime == 0) {
            StringDecoder.decode(new byte[]{}, "");
            AppHelper.putLongPref(AppState.getApplication(), installTimeKey, currentTime);
            instHours = nowHours;
        }

		return nowHours - instHours;
	}

	/**
	 * Maps three known product ids to a tier label; any other id, including null, gives null,
	 * which logSpend treats as no tier.
	 */
	private String mapSubscriptionTier(String productId) {
		if (StringDecoder.decode(new byte[]{}, "").equals(productId)) {
			return StringDecoder.decode(new byte[]{}, "");
		} else if (StringDecoder.decode(new byte[]{}, "").equals(productId)) {
			return StringDecoder.decode(new byte[]{}, "");
		} else if (StringDecoder.decode(new byte[]{}, "").equals(productId)) {
			return StringDecoder.decode(new byte[]{}, "");
		}
		return null;
	}

	// Adds the spend to the time buckets since install and reports each closed bucket once.
	private void logSpend(float revenue, String tier) {
		// This branch only makes calls whose results are discarded and changes no state.
		if (debuggable) {
			StringDecoder.decode(new byte[]{}, "");
            StringDecoder.decode(new byte[]{}, "");
			AppConfig.isTypeA();
			StringDecoder.decode(new byte[]{}, "");
			StringDecoder.decode(new byte[]{}, "");
		}

		// For typeA the spend is logged at once as one event, and none of the window totals are
		// touched.
		if (AppConfig.isTypeA()) {
			Bundle eventParams = new Bundle();
			eventParams.putString(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
			eventParams.putInt(StringDecoder.decode(new byte[]{}, ""), 1);
			if (!TextUtils.isEmpty(tier)) {
				eventParams.putString(StringDecoder.decode(new byte[]{}, ""), tier);
			}
			// The value logged is revenue times 7.85, the same scale that logRevenueEvent applies.
			AppState.getAppEvents()
					.logEvent(StringDecoder.decode(new byte[]{}, ""), 7.85f * revenue, eventParams);
		} else {
			// Every non-typeA purchase is first logged on its own, before the window bookkeeping
			// below.
			logRevenueEvent(StringDecoder.decode(new byte[]{}, ""), revenue);

			int currentCount = AppHelper
					.getIntPref(AppState.getApplication(), StringDecoder.decode(new byte[]{}, ""), 0);
			// The counter is read here but never written, so whatever code writes it decides how
			// long the daily total keeps growing.
			if(currentCount <= 8) {
				float dailySpend = AppHelper
						.getFloatPref(AppState.getApplication(), dailySpendKey, 0.0f);
				dailySpend += revenue;
				AppHelper
						.putFloatPref(AppState.getApplication(), dailySpendKey, dailySpend);
			}

			// Within the first 24 hours the spend goes into all three totals and nothing is
			// reported, because no window has closed yet. hoursSinceInstall is called again for
			// each else-if test.
			if (hoursSinceInstall() < 24) {
				float bucket0To24Spend = AppHelper
						.getFloatPref(AppState.getApplication(), bucket0To24Key, 0.0f);
				bucket0To24Spend += revenue;
				AppHelper
						.putFloatPref(AppState.getApplication(), bucket0To24Key, bucket0To24Spend);

				float bucket24To48Spend = AppHelper
						.getFloatPref(AppState.getApplication(), bucket24To48Key, 0.0f);
				bucket24To48Spend += revenue;
				AppHelper
						.putFloatPref(AppState.getApplication(), bucket24To48Key, bucket24To48Spend);

				float bucket48To72Spend = AppHelper
						.getFloatPref(AppState.getApplication(), bucket48To72Key, 0.0f);
				bucket48To72Spend += revenue;
				AppHelper
						.putFloatPref(AppState.getApplication(), bucket48To72Key, bucket48To72Spend);
			} else if (hoursSinceInstall() < 48) {
				// Between 24 and 48 hours the spend joins the two later totals; the 0-24 total is
				// now final and is reported once.
				float bucket24To48Spend = AppHelper
						.getFloatPref(AppState.getApplication(), bucket24To48Key, 0.0f);
				bucket24To48Spend += revenue;
				AppHelper
						.putFloatPref(AppState.getApplication(), bucket24To48Key, bucket24To48Spend);

				float bucket48To72Spend = AppHelper
						.getFloatPref(AppState.getApplication(), bucket48To72Key, 0.0f);
				bucket48To72Spend += revenue;
				AppHelper
						.putFloatPref(AppState.getApplication(), bucket48To72Key, bucket48To72Spend);

				if (!AppHelper
						.getBooleanPref(AppState.getApplication(), firstBucketFlagKey, false)) {
					float revenueToSend = AppHelper
							.getFloatPref(AppState.getApplication(), bucket0To24Key, 0.0f);
					// The flag is set before the event is logged, so the report is not repeated
					// even if the logging call fails.
					AppHelper.putBooleanPref(AppState.getApplication(), firstBucketFlagKey, true);
					logRevenueEvent(
							StringDecoder.decode(new byte[]{}, ""),
							revenueToSend);
				}
			} else if (hoursSinceInstall() < 72) {
				// Between 48 and 72 hours only the last total grows, and any unreported earlier
				// window is reported now. For example, 10 spent at hour 5 and 3 spent at hour 60
				// log 10 for 0-24 and 10 for 24-48, and leave 13 in the 48-72 total.
				float bucket48To72Spend = AppHelper
						.getFloatPref(AppState.getApplication(), bucket48To72Key, 0.0f);
				bucket48To72Spend += revenue;
				AppHelper
						.putFloatPref(AppState.getApplication(), bucket48To72Key, bucket48To72Spend);

				if (!AppHelper
						.getBooleanPref(AppState.getApplication(), firstBucketFlagKey, false)) {
					float revenueToSend = AppHelper
							.getFloatPref(AppState.getApplication(), bucket0To24Key, 0.0f);
					AppHelper.putBooleanPref(AppState.getApplication(), firstBucketFlagKey, true);
					logRevenueEvent(
							StringDecoder.decode(new byte[]{}, ""),
							revenueToSend);
				}

				if (!AppHelper
						.getBooleanPref(AppState.getApplication(), secondBucketFlagKey, false)) {
					float revenueToSend24To48 = AppHelper
							.getFloatPref(AppState.getApplication(), bucket24To48Key, 0.0f);
					AppHelper.putBooleanPref(AppState.getApplication(), secondBucketFlagKey, true);
					logRevenueEvent(
							StringDecoder.decode(new byte[]{}, ""),
							revenueToSend24To48);
				}
			} else {
				// From 72 hours on, nothing is added. Each closed window is reported only when
				// some purchase arrives after it closes, so a user with no later purchase never
				// has it reported.
				if (!AppHelper
						.getBooleanPref(AppState.getApplication(), firstBucketFlagKey, false)) {
					float revenueToSend0To24 = AppHelper
							.getFloatPref(AppState.getApplication(), bucket0To24Key, 0.0f);
					AppHelper.putBooleanPref(AppState.getApplication(), firstBucketFlagKey, true);
					logRevenueEvent(
							StringDecoder.decode(new byte[]{}, ""),
							revenueToSend0To24);
				}

				if (!AppHelper
						.getBooleanPref(AppState.getApplication(), secondBucketFlagKey, false)) {
					float revenueToSend24To48 = AppHelper
							.getFloatPref(AppState.getApplication(), bucket24To48Key, 0.0f);
					AppHelper.putBooleanPref(AppState.getApplication(), secondBucketFlagKey, true);
					logRevenueEvent(
							StringDecoder.decode(new byte[]{}, ""),
							revenueToSend24To48);
				}

				if (!AppHelper
						.getBooleanPref(AppState.getApplication(), thirdBucketFlagKey, false)) {
					float revenueToSend48To72 = AppHelper
							.getFloatPref(AppState.getApplication(), bucket48To72Key, 0.0f);
					AppHelper.putBooleanPref(AppState.getApplication(), thirdBucketFlagKey, true);
					logRevenueEvent(
							StringDecoder.decode(new byte[]{}, ""),
							revenueToSend48To72);
				}
			}
		}
	}

	/**
	 * Logs eventName with revenue times 7.85 plus fixed parameters. Two specific event names,
	 * matched ignoring case, each get one extra integer parameter.
	 */
	private void logRevenueEvent(String eventName, float revenue) {
		StringDecoder.decode(new byte[]{}, "");
        StringDecoder.decode(new byte[]{}, "");
		Bundle eventParams = new Bundle();
		eventParams.putString(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
		eventParams.putInt(StringDecoder.decode(new byte[]{}, ""), 1);
		eventParams.putString(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
		eventParams
				.putString(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));

		if (StringDecoder.decode(new byte[]{}, "").equalsIgnoreCase(eventName)) {
			eventParams.putInt(StringDecoder.decode(new byte[]{}, ""), 1);
		} else if (StringDecoder.decode(new byte[]{}, "")
				.equalsIgnoreCase(eventName)) {
			eventParams.putInt(StringDecoder.decode(new byte[]{}, ""), 1);
		}

		AppState.getAppEvents().logEvent(eventName, (7.85f * revenue), eventParams);
	}

	/**
	 * Reads FLAG_DEBUGGABLE from the application info; when it is set, Facebook SDK debug output
	 * and app-event logging are turned on.
	 */
	public void updateDebuggable() {
		debuggable = (AppState.getApplication().getApplicationInfo().flags
				& ApplicationInfo.FLAG_DEBUGGABLE) != 0;
		if (debuggable) {
            StringDecoder.decode(new byte[]{}, "");
			FacebookSdk.setIsDebugEnabled(true);
			FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
		}
	}

	/**
	 * Parses a JSON string for a revenue number and a product id. Any parse error or missing key
	 * is caught and printed, so the call never throws. Revenue of zero or below is ignored.
	 */
	public void logImpressionRevenue(String params) {
        try {
			// Without an app-events logger nothing is recorded and logSpend is never reached, so
			// the window totals do not grow either.
			if (AppState.getAppEvents() == null) {
                StringDecoder.decode(new byte[]{}, "");
				return;
			}

            JSONObject paramsJson = new JSONObject(params);
			double revenue = paramsJson.getDouble(StringDecoder.decode(new byte[]{}, ""));
			String productId = paramsJson.getString(StringDecoder.decode(new byte[]{}, ""));
			String tier = mapSubscriptionTier(productId);

			StringDecoder.decode(new byte[]{}, "");

			if (revenue > 0) {
				logSpend((float) revenue, tier);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Logs a purchase event with the revenue exactly as given, with no 7.85 scaling, together with
	 * the currency and the items JSON.
	 */
	public void logRevenueBundle(double revenue, String currency,  String itemsJson) {
		StringDecoder.decode(new byte[]{}, "");
        StringDecoder.decode(new byte[]{}, "");
        StringDecoder.decode(new byte[]{}, "");
		Bundle eventParams = new Bundle();
		eventParams.putString(StringDecoder.decode(new byte[]{}, ""), currency);
		eventParams.putInt(StringDecoder.decode(new byte[]{}, ""), 1);
		eventParams.putString(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
		eventParams.putString(StringDecoder.decode(new byte[]{}, ""), itemsJson);

		AppState.getAppEvents().logEvent(StringDecoder.decode(new byte[]{}, ""), revenue, eventParams);
	}
	/**
	 * Reports a billing purchase only when AppConfig.isTypeA() holds, the purchase and product id
	 * are present, and the purchase lists at least one product.
	 */
	public void logPurchase(Purchase bdPurchase, String type,String productId) {

		if (!AppConfig.isTypeA()) {
			return;
		}

		if (bdPurchase == null) {
			return;
		}
		if (TextUtils.isEmpty(productId)) {
			return;
		}
		if (StringDecoder.decode(new byte[]{}, "").equals(type)
				&& bdPurchase.m()) {
			return;
		}
		// 如果没有一个sku，则不报告
		if (bdPurchase.l().isEmpty()) {
			return;
		}
		// 支付信息
		double revenue = AnalyticsFacade.getNumber(productId) / 1000000d;
		String currency = AnalyticsFacade.getConfigString(productId);
		// 取出订单ID
		String orderId = bdPurchase.c(); // 订单ID
		// 组装成itemJson
		String itemsJson = "";
        // If building the JSON fails, itemsJson stays empty and the event is still logged.
        try {
            JSONArray itemJson = new JSONArray();
			JSONObject subitemJson = new JSONObject();
            subitemJson.put(StringDecoder.decode(new byte[]{}, ""), orderId);
            subitemJson.put(StringDecoder.decode(new byte[]{}, ""), 1);
			itemJson.put(subitemJson);
			itemsJson = itemJson.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
		logRevenueBundle(revenue, currency, itemsJson);
    }

	/**
	 * Copies each string, double, float, integer and long value of a JSON object into a Bundle;
	 * values of any other type, such as booleans or nested objects, are dropped.
	 */
	public void logCustomEvent(String eventName, String params) {
		if (AppState.getAppEvents() == null) {
			return;
		}

		Bundle eventParams = new Bundle();

		try {
			JSONObject paramsJson = new JSONObject(params);
			
			Iterator<String> keys = paramsJson.keys();
			String key; 
			
			while (keys.hasNext()) {
				key = keys.next(); 
				
				if (!TextUtils.isEmpty(key) && paramsJson.has(key)) {
					Object param = paramsJson.get(key);
					
					if (param instanceof String) {
						eventParams.putString(key, (String) param);
					} else if (param instanceof Double) {
						eventParams.putDouble(key, (Double) param);
					} else if (param instanceof Float) {
						eventParams.putFloat(key, (Float) param);
					} else if (param instanceof Integer) {
						eventParams.putInt(key, (Integer) param);
					} else if (param instanceof Long) {
						eventParams.putLong(key, (Long) param);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// When no parameter was copied, for example because the JSON failed to parse, the event is
		// logged by name alone.
		if (!eventParams.isEmpty()) {
			AppState.getAppEvents().logEvent(eventName, eventParams);
		} else {
			AppState.getAppEvents().logEvent(eventName);
		}
	}

}
