/*
 * Sends crash reports, messages and analytics events to Firebase Crashlytics, Sentry and
 * AnalyticsManager through static methods. init must run first. It sets the two flags that gate
 * the Crashlytics and Sentry calls, starts Sentry only for a usable DSN, stores the application
 * context and records a startup analytics event. Exceptions thrown by the Crashlytics and Sentry
 * SDK calls are caught, so report calls return normally. reportOnce skips a repeated Crashlytics
 * report by keeping a hash in an int preference.
 */
package app.crashreport;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import analytics2.AnalyticsManager;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import codec.StringDecoder;

import io.sentry.Hint;
import io.sentry.Sentry;
import io.sentry.SentryEvent;
import io.sentry.SentryLevel;
import io.sentry.SentryOptions;
import io.sentry.android.core.SentryAndroid;
import io.sentry.android.core.SentryAndroidOptions;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import analytics2.AppContext;
import analytics2.AppInfo;
import app.util.AppHelper;

public class CrashReporter {

	private static final String tag = StringDecoder.create(new byte[] { }, "");
	/**
	 * Assigned only in init, and false before it, so recordMessage, recordCrash and the
	 * Crashlytics part of reportOnce do nothing until init runs.
	 */
	private static boolean crashlyticsEnabled = false;
	/**
	 * True only when init got a DSN that isValidDsn accepts; every Sentry method here checks it
	 * first.
	 */
	private static boolean sentryEnabled = false;

	/**
	 * Adds msg to the Crashlytics log without checking crashlyticsEnabled. Null or empty text is
	 * skipped, and SDK exceptions are swallowed.
	 */
	public static void logMessage(String msg) {
		try {
			if(!TextUtils.isEmpty(msg)) {
				FirebaseCrashlytics.getInstance().log(msg);
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * Wraps the text in a new Throwable so that Crashlytics records it as a non-fatal exception.
	 */
	public static void recordMessage(Context cc, String msg) {
		StringDecoder.create(new byte[]{ }, "");
		if (!crashlyticsEnabled)  {
			return;
		}
		try {
			FirebaseCrashlytics.getInstance().recordException(new Throwable(msg));
		} catch (Exception ex) {
		}
	}

	/**
	 * If the Sentry capture itself throws, the stack trace of th is printed, not that of the
	 * capture failure.
	 */
	public static void recordThrowable(Context cc, Throwable th) {
		if (!sentryEnabled) {
			return;
		}
		try {
			Sentry.captureException(th);
		} catch (Exception ex) {
			th.printStackTrace();
		}
	}

	/**
	 * Sends the summary to Crashlytics only when it differs from the last one stored, and always to Sentry.
	 */
	public static void reportOnce(String summary) {
		if (crashlyticsEnabled) {
			try {
				StringDecoder.create(new byte[] { }, "");
				Context cc = AppContext.getAppContext();
				// The version name is part of the hash, so the same summary under a new app
				// version gives a different hash and is recorded once more.
				int hash = (AppInfo.getVersionName(AppContext.getAppContext()) + summary).hashCode();
				// Reads 0 when nothing has been stored yet.
				int lastHash = AppHelper.getIntPref(AppContext.getAppContext(), StringDecoder.create(new byte[] { }, ""), 0);
				if (hash != lastHash) {
					recordMessage(cc, summary);
					// Stored only after the report, so an identical summary from the same version
					// is skipped from then on.
					AppHelper.putIntPref(AppContext.getAppContext(), StringDecoder.create(new byte[] { }, ""), hash);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Sentry gets every call, whatever the Crashlytics check above decided.
		if (sentryEnabled) {
			try {
				Sentry.captureMessage(summary);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void onActivityResumed(Activity activity) {

	}

	public static void onActivityPaused(Activity activity) {

	}

	public static void onEvent(Context context, String event) {
		AnalyticsManager.recordMapEvent(event, null);
	}

	public static void onEventWithValue(Context context, String event, String value) {
		AnalyticsManager.recordPair(event, value);
	}

	public static void onEventWithParams(Context context, String event, Map<String, String> params) {
		// Copies the map into a HashMap<String, Object> to fit recordMapEvent; a null map is
		// passed on as null.
		AnalyticsManager.recordMapEvent(event, params == null ? null : new HashMap<String, Object>(params));
	}

	public static void onEventWithParamsAndCount(Context context, String event, Map<String, String> params,
			int acc) {
		// Only the event name and acc reach AnalyticsManager here.
		AnalyticsManager.recordValue(event, acc);
	}

	/**
	 * Behaves like logSentryMessage; the context is not consulted.
	 */
	public static void logSentry(Context ctx, String message) {
		if (!sentryEnabled) {
			return;
		}
		try {
			Sentry.captureMessage(message);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static void logSentryMessage(String message) {
		if (!sentryEnabled) {
			return;
		}
		try {
			Sentry.captureMessage(message);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Starts the Sentry Android SDK with the given DSN and a before-send hook that filters events
	 * and sets their grouping.
	 */
	private static void configureSentry(Application app, final String dsn) {
		SentryAndroid.init(app, new Sentry.OptionsConfiguration<SentryAndroidOptions>() {

			@Override
			public void configure(@NotNull SentryAndroidOptions options) {
				options.setEnvironment(StringDecoder.create(new byte[] {}, ""));
				options.setDsn(dsn);
				// Drops debug events and groups the rest by a hash of their message
				options.setBeforeSend(new SentryOptions.BeforeSendCallback() {

					@Override
					@Nullable
					public SentryEvent execute(@NotNull SentryEvent event, @NotNull Hint hint) {
						// Returning null makes Sentry drop the event, so DEBUG-level events are
						// never sent.
						if (SentryLevel.DEBUG.equals(event.getLevel())) {
							return null;
						}
						try {
							// The text is the throwable's message when there is a throwable, empty
							// if that message is null; otherwise it is the formatted message.
							String stack = "";
							if (event.getThrowable() != null) {
								if (event.getThrowable().getMessage() != null) {
									stack = event.getThrowable().getMessage();
								}
							} else if (event.getMessage() != null && event.getMessage().getFormatted() != null) {
								stack = event.getMessage().getFormatted();
							}
							if (!TextUtils.isEmpty(stack)) {
								String[] lines = stack.split("\n");
								// If the first line contains the decoded marker, only that line is
								// hashed, so events that differ below it share one fingerprint.
								// Otherwise the whole text is hashed. Empty text keeps Sentry's
								// default grouping.
								if (lines.length > 0 && !TextUtils.isEmpty(lines[0])
										&& lines[0].contains(StringDecoder.create(new byte[] { }, ""))) {
									event.setFingerprints(Collections.singletonList(lines[0].hashCode() + ""));
								} else {
									event.setFingerprints(Collections.singletonList(stack.hashCode() + ""));
								}
							}
						} catch (Exception ex) {
						}
						// Errors while fingerprinting are ignored and the event is still sent.
						return event;
					}
				});
			}
		});
	}

	/**
	 * Accepts a DSN only if it is non-empty and differs from one decoded constant.
	 */
	private static boolean isValidDsn(String dsn) {
		return !TextUtils.isEmpty(dsn)
				&& !StringDecoder.create(new byte[] { }, "").equals(dsn);
	}

	/**
	 * Must come before the other methods, since the enabled flags stay false until this runs.
	 */
	public static void init(Application app, String channel, boolean useCrashlytics,
			String sentryKey) {
		StringDecoder.create(new byte[] { }, "");
		crashlyticsEnabled = useCrashlytics;
		sentryEnabled = isValidDsn(sentryKey);
		if (sentryEnabled) {
			configureSentry(app, sentryKey);
		}
		// reportOnce reads the context back through AppContext, so this must be set before any
		// report.
		AppContext.setAppContext(app);
		AnalyticsManager.initWithDefaults(app);
		// Writes 0 to an int preference on every init.
		AppHelper.putIntPref(app, StringDecoder.create(new byte[] { }, ""), 0);
		StringDecoder.create(new byte[] { }, "");
		// An anonymous HashMap subclass whose instance initialiser adds the two entries sent with
		// the startup event.
		HashMap<String, Object> params = new HashMap<String, Object>() {

			{
				put(StringDecoder.create(new byte[] { }, ""), StringDecoder.create(new byte[] { }, ""));
				put(StringDecoder.create(new byte[] { }, ""), StringDecoder.create(new byte[] { }, ""));
			}
		};
		// AnalyticsManager was initialised just above, so the event is recorded after setup.
		AnalyticsManager.recordMapEvent(StringDecoder.create(new byte[] { }, ""), params);
		if (useCrashlytics) {
			// Writes the analytics session id into the Crashlytics log.
			logMessage(AnalyticsManager.getSessionId());
		}
	}

	/**
	 * Records e as a non-fatal Crashlytics exception when enabled; SDK errors are swallowed.
	 */
	public static void recordCrash(Context context, Throwable e) {
		if (!crashlyticsEnabled) {
			return;
		}
		try {
			FirebaseCrashlytics.getInstance().recordException(e);
		} catch (Exception ex) {
		}
	}

}
