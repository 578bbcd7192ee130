/*
 * Wraps the Adjust SDK for an Android app and reports attribution to AnalyticsManager. init stores
 * the Application in ConfigStore and can call startTracking. startTracking builds an AdjustConfig
 * with an attribution callback, starts the SDK, then reports any stored or current attribution.
 * The callback saves the network name through AppUtils and records a non-organic network once. It
 * then forwards the attribution to the listener from setAttributionListener and sends a JSON
 * summary with the time since tracking began. Event methods look up an Adjust token by event name
 * in the map passed to setCustomParams, and names missing from that map are not sent.
 */
package analytics;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnAttributionChangedListener;
import com.adjust.sdk.oaid.AdjustOaid;
import com.huawei.hms.ads.identifier.AdvertisingIdClient;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

import analytics2.AnalyticsManager;
import codec.StringDecoder;
import analytics2.AppInfo;
import app.identity.AppUtils;
import util.DebugUtils;

/**
 * All state here is static, so one tracker serves the whole process. Nearly every method reads the
 * Application back from ConfigStore, so init or ConfigStore.setApplication must run first.
 */
public class AdjustTracker {

	/**
	 * Set once by the static initializer below and used only as the log tag when
	 * trackMappedEventLogged finds no mapping for a name.
	 */
	private static String logTag = "";

	static {
		logTag = StringDecoder.decode(new byte[]{}, "");
	}

	/**
	 * Optional external listener, called from the attribution callback after the storage steps;
	 * while it is null nothing is forwarded.
	 */
	private static OnAttributionChangedListener attributionListener = null;

	/**
	 * The Application is stored before anything else because startTracking and the helpers fetch
	 * it from ConfigStore. With enableTracking false the SDK is not started here, and a caller
	 * must invoke startTracking later.
	 */
	public static void init(Application application, String appToken, boolean enableTracking) {
		ConfigStore.setApplication(application);
		AnalyticsManager.initWithDefaults(application);
		if (enableTracking) {
			startTracking(appToken, false);
		}
	}

	/**
	 * refDate is captured before setup so the attribution callback can measure how long
	 * attribution took to arrive. A null appToken skips SDK setup entirely but still runs every
	 * reporting step below, which then reads whatever attribution the SDK already holds.
	 */
	public static void startTracking(String appToken, boolean autoResume) {
		final long refDate = System.currentTimeMillis();
		if (appToken != null) {
			// Called before Adjust.onCreate so the OAID plugin is active when the SDK starts.
			AdjustOaid.readOaid(ConfigStore.getApplication());
			boolean debug = AppInfo.isDebuggable(ConfigStore.getApplication());

			// The SDK environment depends on whether the app is debuggable, and verbose SDK
			// logging is enabled only in that case.
			String env = debug ? StringDecoder.decode(new byte[]{}, "") : StringDecoder.decode(new byte[]{}, "");
			AdjustConfig config = new AdjustConfig(ConfigStore.getApplication(), appToken, env);
			if (debug) {
				config.setLogLevel(LogLevel.VERBOSE);
			}
			// The listener has to be on the config before Adjust.onCreate, because the config is
			// handed to the SDK there.
			config.setOnAttributionChangedListener(new OnAttributionChangedListener() {
				@Override
				public void onAttributionChanged(AdjustAttribution attribution) {
					StringDecoder.decode(new byte[]{}, "");
					StringDecoder.decode(new byte[]{}, "");
					String networkName = attribution.network;
					try {
						// Each non-empty network name is saved, overwriting the previous one,
						// whether or not it is organic.
						if (!TextUtils.isEmpty(networkName)) {
							StringDecoder.decode(new byte[]{}, "");
							StringDecoder.decode(new byte[]{}, "");
							AppUtils.saveString(ConfigStore.getApplication(), StringDecoder.decode(new byte[]{}, ""), attribution.network);
							String lowerName = attribution.network.toLowerCase();
							// A second value is written only for a non-organic network when
							// nothing is stored yet. The first such network is therefore kept and
							// recorded once, and later attribution changes do not replace it.
							if (!TextUtils.isEmpty(lowerName) && !isOrganic(lowerName)) {
								String existingAttribution = AppUtils.loadString(ConfigStore.getApplication(), StringDecoder.decode(new byte[]{}, ""), "");
								if(TextUtils.isEmpty(existingAttribution)) {
									AppUtils.saveString(ConfigStore.getApplication(), StringDecoder.decode(new byte[]{}, ""), attribution.network);
									AnalyticsManager.recordScreen(StringDecoder.decode(new byte[]{}, ""), attribution.network, true);
								}
							}
						}

						// The listener sits inside the same try as the storage steps, so an
						// exception there skips it. The exception is printed, and the JSON report
						// below still runs.
						if (attributionListener != null) {
							attributionListener.onAttributionChanged(attribution);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					// Report the attribution together with the time elapsed since tracking started
					try {
						JSONObject eventObj = new JSONObject();
						DebugUtils.putJsonString(eventObj, StringDecoder.decode(new byte[]{}, ""), attribution.trackerName);
						DebugUtils.putJsonString(eventObj, StringDecoder.decode(new byte[]{}, ""), attribution.trackerToken);
						DebugUtils.putJsonString(eventObj, StringDecoder.decode(new byte[]{}, ""), attribution.adgroup);
						DebugUtils.putJsonString(eventObj, StringDecoder.decode(new byte[]{}, ""), attribution.network);
						DebugUtils.putJsonString(eventObj, StringDecoder.decode(new byte[]{}, ""), attribution.campaign);
						DebugUtils.putJsonString(eventObj, StringDecoder.decode(new byte[]{}, ""), attribution.clickLabel);
						DebugUtils.putJsonString(eventObj, StringDecoder.decode(new byte[]{}, ""), attribution.creative);
						DebugUtils.putJsonString(eventObj, StringDecoder.decode(new byte[]{}, ""), attribution.costType);
						DebugUtils.putJsonString(eventObj, StringDecoder.decode(new byte[]{}, ""), attribution.adid);
						DebugUtils.putJsonString(eventObj, StringDecoder.decode(new byte[]{}, ""), attribution.costCurrency);
						DebugUtils.putJsonString(eventObj, StringDecoder.decode(new byte[]{}, ""), attribution.fbInstallReferrer);
						DebugUtils.putJsonValue(eventObj, StringDecoder.decode(new byte[]{}, ""), attribution.costAmount);
						// Example: tracking started at 1000 ms and the callback fires at 3500 ms,
						// so delta is 2500, which is both saved and sent. A delta of 0 or below is
						// still sent in the event but is not saved.
						long delta = (System.currentTimeMillis() - refDate);
						if (delta > 0) {
							AppUtils.saveLong(ConfigStore.getApplication(), StringDecoder.decode(new byte[]{}, ""), delta);
						}

						// The outer object carries the elapsed time next to the attribution fields
						// built above.
						JSONObject attributionEvent = new JSONObject();
						DebugUtils.putJsonLong(attributionEvent, StringDecoder.decode(new byte[]{}, ""), delta);
						DebugUtils.putJsonValue(attributionEvent, StringDecoder.decode(new byte[]{}, ""), eventObj);
						AnalyticsManager.dispatchJson(StringDecoder.decode(new byte[]{}, ""), attributionEvent, true);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			Adjust.onCreate(config);
			// With autoResume true the SDK also gets onResume right after onCreate, without
			// waiting for the caller's next onResume.
			if (autoResume) {
				Adjust.onResume();
			}
		}
		StringDecoder.decode(new byte[]{}, "");
		// The stored value is preferred. Only when it is empty does the code ask the SDK, and it
		// records that network only when it is not organic. A null attribution yields an empty
		// name, so nothing is recorded.
		String existingAttribution = getStoredAttributionValue();
		if (!TextUtils.isEmpty(existingAttribution)) {
			AnalyticsManager.recordScreen(StringDecoder.decode(new byte[]{}, ""), existingAttribution, true);
		} else {
			try {
				AdjustAttribution attribution = Adjust.getAttribution();
				String attributionName = (attribution != null) ? attribution.network : "";
				StringDecoder.decode(new byte[]{}, "");

				if (!TextUtils.isEmpty(attributionName) && !isOrganic(attributionName)) {
					AnalyticsManager.recordScreen(StringDecoder.decode(new byte[]{}, ""), attributionName, true);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Log attribution
		try {
			// Sent only when the SDK holds an attribution with a non-empty network and the long
			// loaded from AppUtils is above zero. The default 0 applies when nothing has been
			// stored.
			AdjustAttribution attribution = Adjust.getAttribution();
			long firstSessionTime = AppUtils.loadLong(ConfigStore.getApplication(), StringDecoder.decode(new byte[]{}, ""), 0);
			if (attribution != null && !TextUtils.isEmpty(attribution.network) && firstSessionTime > 0) {
				JSONObject eventJson = new JSONObject();
				DebugUtils.putJsonString(eventJson, StringDecoder.decode(new byte[]{}, ""), attribution.network);
				DebugUtils.putJsonString(eventJson, StringDecoder.decode(new byte[]{}, ""), attribution.trackerToken);
				DebugUtils.putJsonString(eventJson, StringDecoder.decode(new byte[]{}, ""), attribution.trackerName);
				DebugUtils.putJsonString(eventJson, StringDecoder.decode(new byte[]{}, ""), attribution.adgroup);
				DebugUtils.putJsonString(eventJson, StringDecoder.decode(new byte[]{}, ""), attribution.clickLabel);
				DebugUtils.putJsonString(eventJson, StringDecoder.decode(new byte[]{}, ""), attribution.campaign);
				DebugUtils.putJsonString(eventJson, StringDecoder.decode(new byte[]{}, ""), attribution.creative);
				DebugUtils.putJsonString(eventJson, StringDecoder.decode(new byte[]{}, ""), attribution.costType);
				DebugUtils.putJsonString(eventJson, StringDecoder.decode(new byte[]{}, ""), attribution.adid);
				DebugUtils.putJsonValue(eventJson, StringDecoder.decode(new byte[]{}, ""), attribution.costAmount);
				DebugUtils.putJsonString(eventJson, StringDecoder.decode(new byte[]{}, ""), attribution.fbInstallReferrer);
				DebugUtils.putJsonString(eventJson, StringDecoder.decode(new byte[]{}, ""), attribution.costCurrency);

				JSONObject wrapperJson = new JSONObject();
				DebugUtils.putJsonValue(wrapperJson, StringDecoder.decode(new byte[]{}, ""), eventJson);
				DebugUtils.putJsonLong(wrapperJson, StringDecoder.decode(new byte[]{}, ""), firstSessionTime);
				AnalyticsManager.dispatchJson(StringDecoder.decode(new byte[]{}, ""), wrapperJson, true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Called for its side effect. When no ID is stored it starts the background lookup that
		// saves one, and its return value is not needed here.
		fetchAdvertisingId();

		// Two map events are recorded on every call. The first holds fixed pairs, and the second
		// adds the Adjust SDK version from getSdkVersion.
		HashMap sdkInfo = new HashMap<String, Object>() {{
			put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
			put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
		}};
		AnalyticsManager.recordMapEvent(StringDecoder.decode(new byte[]{}, ""), sdkInfo);

		HashMap sdkVersionInfo = new HashMap<String, Object>() {{
			put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
			put(StringDecoder.decode(new byte[]{}, ""), com.adjust.sdk.Adjust.getSdkVersion());
		}};

		AnalyticsManager.recordMapEvent(StringDecoder.decode(new byte[]{}, ""), sdkVersionInfo);
	}

	/**
	 * Returns the stored ID at once when one exists. Otherwise it starts a thread that queries the
	 * HMS AdvertisingIdClient and saves the result, then returns an empty string without waiting.
	 * The ID therefore shows up only on a later call.
	 */
	private static String fetchAdvertisingId() {
		try {
			String storedId = AppUtils.loadString(
				ConfigStore.getApplication(),
				StringDecoder.decode(new byte[]{}, ""),
				"");
			if (!TextUtils.isEmpty(storedId)) {
				StringDecoder.decode(new byte[]{}, "");
				return storedId;
			}
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// getAdvertisingIdInfo blocks, which is why it runs on its own thread. Any
						// failure is only logged, and nothing is saved in that case.
						AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(ConfigStore.getApplication());
						if (info != null) {
							String advId = info.getId();
							StringDecoder.decode(new byte[]{100, 87, 90, 23, 28, 81, 117, 102, 114, 7, 15, 23, 66, 77, 96, 7, 14}, "");

							StringDecoder.decode(new byte[]{}, "");
							AppUtils.saveString(ConfigStore.getApplication(), StringDecoder.decode(new byte[]{}, ""), advId);
						}
					} catch (Exception e) {
						Log.i(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + e.toString());
					}
				}
			}).start();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return "";
	}

	/**
	 * Forwards the activity lifecycle to the SDK, which uses these calls to track sessions.
	 */
	public static void onResume() {
		com.adjust.sdk.Adjust.onResume();
	}

	public static void onPause() {
		com.adjust.sdk.Adjust.onPause();
	}

	/**
	 * Passing -1 as the amount means no revenue, because sendEvent sets revenue only for an amount
	 * of 0 or more.
	 */
	public static boolean trackEvent(String eventName) {
		return trackMappedEvent(eventName, -1, null, null);
	}

	/**
	 * Example: amount 1.99 with currency null sends the event without revenue. Amount 0 with a
	 * non-empty currency still sets revenue.
	 */
	public static boolean trackRevenueEvent(String eventName, double amount, String currency) {
		return trackMappedEvent(eventName, amount, currency, null);
	}

	/**
	 * Skips the name map and uses eventToken as the Adjust token directly. It returns true once
	 * the event is handed to the SDK.
	 */
	public static boolean trackEventDirect(String eventToken, double amount, String currency, String orderId) {
		return sendEvent(null, eventToken, amount, currency, orderId);
	}

	/**
	 * Takes the locale string, replaces one substring and splits the result. When more than two
	 * segments result, only the first two are rejoined. Otherwise the replaced string is returned
	 * whole.
	 */
	public static String getLocaleCountry(Context context) {
		String locale = context.getResources().getConfiguration().locale.toString();
		if (!TextUtils.isEmpty(locale)) {
			locale = locale.replace(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
			String[] segments = locale.split(StringDecoder.decode(new byte[]{}, ""));
			if (segments.length > 2) {
				locale = segments[0] + StringDecoder.decode(new byte[]{}, "") + segments[1];
			}
		}
		return locale;
	}

	public static void setCustomParams(Map<String, String> config) {
		// A null map is replaced with an empty one, so ConfigStore never receives null from this
		// method.
		if (config == null) {
			config = new HashMap<String, String>();
		}
		ConfigStore.setConfig(config);
	}

	/**
	 * Filled lazily on the first isOrganic call and kept for the rest of the process.
	 */
	private static final Set<String> ignoredNetworks = new HashSet<String>();

	// True for an empty or ignored network, or when the device locale is in the excluded set
	private static boolean isOrganic(String network) {
		// An empty name counts as organic, so the callers above never record it.
		if (TextUtils.isEmpty(network)) {
			return true;
		}
		// Lowercased so the match does not depend on how the SDK capitalises the network.
		String name = network.toLowerCase();
		Set<String> networks = ignoredNetworks;
		if (networks.isEmpty()) {
			networks.add(StringDecoder.decode(new byte[]{}, ""));
			networks.add(StringDecoder.decode(new byte[]{}, ""));
			networks.add(StringDecoder.decode(new byte[]{}, ""));
			networks.add(StringDecoder.decode(new byte[]{}, ""));
			networks.add(StringDecoder.decode(new byte[]{}, ""));
			networks.add(StringDecoder.decode(new byte[]{}, ""));
			networks.add(StringDecoder.decode(new byte[]{}, ""));
			networks.add(StringDecoder.decode(new byte[]{}, ""));
			networks.add(StringDecoder.decode(new byte[]{}, ""));
			networks.add(StringDecoder.decode(new byte[]{}, ""));
		}
		if (networks.contains(name)) {
			return true;
		}

		// A network not in the ignored set still counts as organic when the device locale's
		// country is in localeCodes. Attribution from those locales is therefore never recorded as
		// a network.
		Set<String> locales = localeCodes;
		if(locales.isEmpty()) {
			locales.add(StringDecoder.decode(new byte[]{}, ""));
			locales.add(StringDecoder.decode(new byte[]{}, ""));
			locales.add(StringDecoder.decode(new byte[]{}, ""));
			locales.add(StringDecoder.decode(new byte[]{}, ""));
			locales.add(StringDecoder.decode(new byte[]{}, ""));
		}
		String country = getLocaleCountry(ConfigStore.getApplication());
		return !TextUtils.isEmpty(country) && locales.contains(country.toLowerCase());
	}

	/**
	 * Filled lazily inside isOrganic the first time the locale check is reached.
	 */
	private static final Set<String> localeCodes = new HashSet<String>();

	/**
	 * Replaces any earlier listener, and passing null stops forwarding.
	 */
	public static void setAttributionListener(OnAttributionChangedListener listener) {
		attributionListener = listener;
	}

	/**
	 * Reads a stored string and returns an empty string when nothing is saved.
	 */
	public static String getStoredAttributionValue() {
		return AppUtils.loadString(ConfigStore.getApplication(), StringDecoder.decode(new byte[]{}, ""), "");
	}

	public static String getStoredAttribution() {
		return AppUtils.loadString(ConfigStore.getApplication(), StringDecoder.decode(new byte[]{}, ""), "");
	}

	/**
	 * Returns an empty string when the SDK has no attribution or building the JSON throws.
	 * Otherwise it returns the object's text form.
	 */
	public static String getAttributionJson() {
		String json = "";
		try {
			AdjustAttribution attribution = com.adjust.sdk.Adjust.getAttribution();
			if (attribution != null) {
				JSONObject eventObj = new JSONObject();
				DebugUtils.putJsonString(eventObj, StringDecoder.decode(new byte[]{}, ""), attribution.trackerToken);
				DebugUtils.putJsonString(eventObj, StringDecoder.decode(new byte[]{}, ""), attribution.trackerName);
				DebugUtils.putJsonString(eventObj, StringDecoder.decode(new byte[]{}, ""), attribution.network);
				DebugUtils.putJsonString(eventObj, StringDecoder.decode(new byte[]{}, ""), attribution.campaign);
				DebugUtils.putJsonString(eventObj, StringDecoder.decode(new byte[]{}, ""), attribution.adgroup);
				DebugUtils.putJsonString(eventObj, StringDecoder.decode(new byte[]{}, ""), attribution.creative);
				DebugUtils.putJsonString(eventObj, StringDecoder.decode(new byte[]{}, ""), attribution.clickLabel);
				DebugUtils.putJsonString(eventObj, StringDecoder.decode(new byte[]{}, ""), attribution.adid);
				DebugUtils.putJsonString(eventObj, StringDecoder.decode(new byte[]{}, ""), attribution.costType);
				DebugUtils.putJsonValue(eventObj, StringDecoder.decode(new byte[]{}, ""), attribution.costAmount);
				DebugUtils.putJsonString(eventObj, StringDecoder.decode(new byte[]{}, ""), attribution.costCurrency);
				DebugUtils.putJsonString(eventObj, StringDecoder.decode(new byte[]{}, ""), attribution.fbInstallReferrer);
				json = eventObj.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * A stored result is returned first. Otherwise the lowercased creative is matched against the
	 * keywords, and the first one it contains is saved and returned. Without a match, the network
	 * picks one of two names, and that choice is saved. An empty network or a missing attribution
	 * gives a name that is not saved, so the next call tries again.
	 */
	public static String resolveAttributionChannel() {
		String name = AppUtils.loadString(ConfigStore.getApplication(), StringDecoder.decode(new byte[]{}, ""), "");
		if (!TextUtils.isEmpty(name)) {
			return name;
		}

		String[] channelKeywords = {
			StringDecoder.decode(new byte[]{}, ""),
			StringDecoder.decode(new byte[]{}, ""),
			StringDecoder.decode(new byte[]{}, ""),
			StringDecoder.decode(new byte[]{}, ""),
			StringDecoder.decode(new byte[]{}, ""),
			StringDecoder.decode(new byte[]{}, ""),
			StringDecoder.decode(new byte[]{}, ""),
			StringDecoder.decode(new byte[]{}, ""),
			StringDecoder.decode(new byte[]{}, ""),
			StringDecoder.decode(new byte[]{}, ""),
			StringDecoder.decode(new byte[]{}, ""),
			StringDecoder.decode(new byte[]{}, ""),
			StringDecoder.decode(new byte[]{}, ""),
			StringDecoder.decode(new byte[]{}, ""),
			StringDecoder.decode(new byte[]{}, ""),
			StringDecoder.decode(new byte[]{}, ""),
			StringDecoder.decode(new byte[]{}, ""),
			StringDecoder.decode(new byte[]{}, ""),
			StringDecoder.decode(new byte[]{}, ""),
			StringDecoder.decode(new byte[]{}, ""),
			StringDecoder.decode(new byte[]{}, ""),
			StringDecoder.decode(new byte[]{}, ""),
			StringDecoder.decode(new byte[]{}, ""),
			StringDecoder.decode(new byte[]{}, ""),
			StringDecoder.decode(new byte[]{}, ""),
			StringDecoder.decode(new byte[]{}, ""),
			StringDecoder.decode(new byte[]{}, ""),
			StringDecoder.decode(new byte[]{}, ""),
			StringDecoder.decode(new byte[]{}, ""),
			StringDecoder.decode(new byte[]{}, ""),
			StringDecoder.decode(new byte[]{}, ""),
			StringDecoder.decode(new byte[]{}, ""),
			StringDecoder.decode(new byte[]{}, ""),
			StringDecoder.decode(new byte[]{}, ""),
			StringDecoder.decode(new byte[]{}, ""),
			StringDecoder.decode(new byte[]{}, ""),
			StringDecoder.decode(new byte[]{}, ""),
			StringDecoder.decode(new byte[]{}, ""),
			StringDecoder.decode(new byte[]{}, ""),
			StringDecoder.decode(new byte[]{}, ""),
			StringDecoder.decode(new byte[]{}, ""),
			StringDecoder.decode(new byte[]{}, ""),
			StringDecoder.decode(new byte[]{}, ""),
			StringDecoder.decode(new byte[]{}, ""),
			StringDecoder.decode(new byte[]{}, ""),
			StringDecoder.decode(new byte[]{}, ""),
			StringDecoder.decode(new byte[]{}, ""),
			StringDecoder.decode(new byte[]{}, ""),
			StringDecoder.decode(new byte[]{}, ""),
			StringDecoder.decode(new byte[]{}, ""),
			StringDecoder.decode(new byte[]{}, ""),
			StringDecoder.decode(new byte[]{}, ""),
			StringDecoder.decode(new byte[]{}, ""),
			StringDecoder.decode(new byte[]{}, ""),
			StringDecoder.decode(new byte[]{}, ""),
			StringDecoder.decode(new byte[]{}, ""),
			StringDecoder.decode(new byte[]{}, ""),
			StringDecoder.decode(new byte[]{}, ""),
			StringDecoder.decode(new byte[]{}, ""),
			StringDecoder.decode(new byte[]{}, ""),
			StringDecoder.decode(new byte[]{}, "")
		};
		// Exceptions are swallowed, and the method then returns whatever name held, at worst the
		// empty value loaded at the start.
		try {
			AdjustAttribution attribution = com.adjust.sdk.Adjust.getAttribution();
			if (attribution != null) {
				if (!TextUtils.isEmpty(attribution.creative)) {
					String creativeName = attribution.creative.toLowerCase();
					// Array order matters: when the creative contains several keywords, the
					// earliest one in the array wins.
					for (String candidate : channelKeywords) {
						if (creativeName.contains(candidate)) {
							name = candidate;
							AppUtils.saveString(ConfigStore.getApplication(), StringDecoder.decode(new byte[]{}, ""), name);
							return name;
						}
					}
				}
				if (TextUtils.isEmpty(attribution.network)) {
					name = StringDecoder.decode(new byte[]{}, "");
				} else {
					String networkName = attribution.network.toLowerCase();
					// Any one of the three substrings in the network name selects the else branch.
					if (!networkName.contains(StringDecoder.decode(new byte[]{}, "")) && !networkName.contains(StringDecoder.decode(new byte[]{}, "")) && !networkName.contains(StringDecoder.decode(new byte[]{}, ""))) {
						name = StringDecoder.decode(new byte[]{}, "");
					} else {
						name = StringDecoder.decode(new byte[]{}, "");
					}
					AppUtils.saveString(ConfigStore.getApplication(), StringDecoder.decode(new byte[]{}, ""), name);
				}
			} else {
				name = StringDecoder.decode(new byte[]{}, "");
			}
		} catch (Exception e) {
		}
		return name;
	}

	/**
	 * Revenue is set only when amount is 0 or more and currency is non-empty. The order ID is
	 * attached only when non-empty, and the result is true once the event is handed to the SDK.
	 */
	private static boolean sendEvent(String eventName, String token, double amount, String currency, String orderId) {
		AdjustEvent event = new AdjustEvent(token);
		if (amount >= 0 && !TextUtils.isEmpty(currency)) {
			event.setRevenue(amount, currency);
		}
		if (!TextUtils.isEmpty(orderId)) {
			event.setOrderId(orderId);
		}
		com.adjust.sdk.Adjust.trackEvent(event);

		if (AppInfo.isDebuggable(ConfigStore.getApplication())) {
			StringDecoder.decode(new byte[]{}, "");
			StringDecoder.decode(new byte[]{}, "");
			StringDecoder.decode(new byte[]{}, "");
			StringDecoder.decode(new byte[]{}, "");
			StringDecoder.decode(new byte[]{}, "");
		}
		return true;
	}

	/**
	 * Same as trackEvent except that a name without a mapping is logged.
	 */
	public static boolean trackNamedEvent(String eventName) {
		return trackMappedEventLogged(eventName, -1, null, null);
	}

	public static boolean trackRevenue(String eventName, double amount, String currency) {
		return trackMappedEventLogged(eventName, amount, currency, null);
	}

	/**
	 * A name found in the map is sent with its token through sendEvent. Otherwise the miss is
	 * logged under logTag and false is returned, so callers can tell an unmapped name from a sent
	 * event.
	 */
	public static boolean trackMappedEventLogged(String eventName, double amount, String currency, String orderId) {
		if (ConfigStore.getConfig().containsKey(eventName)) {
			String token = ConfigStore.getConfig().get(eventName);
			return sendEvent(eventName, token, amount, currency, orderId);
		}
		Log.i(logTag, StringDecoder.decode(new byte[]{}, "") + eventName);
		return false;
	}

	/**
	 * Same lookup as trackMappedEventLogged, but an unmapped name returns false without logging.
	 */
	public static boolean trackMappedEvent(String eventName, double amount, String currency, String orderId) {
		if (ConfigStore.getConfig().containsKey(eventName)) {
			String token = ConfigStore.getConfig().get(eventName);
			return sendEvent(eventName, token, amount, currency, orderId);
		}
		StringDecoder.decode(new byte[]{}, "");
		return false;
	}
}
