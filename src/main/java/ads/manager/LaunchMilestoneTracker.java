/*
 * Counts app launches and reports milestone and retention events to Firebase Analytics,
 * AdjustTracker and AppState's event logger, with all counters and timestamps kept in preferences.
 * recordLaunch is the entry point: it stores the install time if missing, builds the milestone
 * set, and resets the launch count when a new 24-hour window starts. It then bumps a per-window
 * launch count and a running session count, and reports events keyed to those counts. Which
 * milestone and retention events fire depends on whole days since install. checkRetention runs
 * only the retention part without adding to its count.
 */
package ads.manager;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashSet;
import java.util.Set;

import app.bootstrap.AppConfig;
import app.util.AppHelper;
import analytics.AdjustTracker;
import app.bootstrap.AppState;
import codec.StringDecoder;

public class LaunchMilestoneTracker {
    private final String eventKey = StringDecoder.decode(new byte[]{}, "");
    /**
     * Null until initState fills it, so sendMilestoneEvent does nothing before the first
     * recordLaunch.
     */
    private Set<Integer> milestones;
    private FirebaseAnalytics analytics = null;

    /**
     * Preference key names decoded once at class load; sessionCountKey is public, the rest are
     * used only here.
     */
    private static String installTimeKey = "";
    private static String launchCountKey = "";
    private static String lastActiveDayKey = "";
    public static String sessionCountKey = "";
    private static String eventCountKey = "";
    private static String milestoneSentKey = "";

    static {
        installTimeKey = StringDecoder.decode(new byte[]{}, "");
        launchCountKey = StringDecoder.decode(new byte[]{}, "");
        lastActiveDayKey = StringDecoder.decode(new byte[]{}, "");
        sessionCountKey = StringDecoder.decode(new byte[]{}, "");
        eventCountKey = StringDecoder.decode(new byte[]{}, "");
        milestoneSentKey = StringDecoder.decode(new byte[]{}, "");
    }

    /**
     * Whole days since the stored install time, truncated, so 47 hours gives 1; returns 0 when
     * none is stored, so a missing install time looks like day 0.
     */
    private long daysSinceInstall() {
        long installMs = AppHelper.getLongPref(
                AppState.getApplication(),
                installTimeKey,
                0
        );
        if (installMs == 0) {
            return 0;
        }
        return (System.currentTimeMillis() - installMs) / (24 * 60 * 60 * 1000);
    }

    private static final LaunchMilestoneTracker instance = new LaunchMilestoneTracker();

    public static LaunchMilestoneTracker getInstance() {
        return instance;
    }

    private LaunchMilestoneTracker() {
    }

    /**
     * Returns true once at least 24 whole hours have passed since the stored window start. It then
     * moves the start forward by whole days so windows stay aligned. Example: start at hour 100,
     * now hour 155 gives 55 hours, window 2, new start at hour 148. The int casts keep the hour
     * counts within int for current epoch times.
     */
    private boolean rollDailyWindow() {
        long lastActive = AppHelper.getLongPref(AppState.getApplication(), lastActiveDayKey, 0);
        long currentTime = System.currentTimeMillis();
        long hoursPassed = (int) (currentTime / (60 * 60 * 1000)) - (int) (lastActive / (60 * 60 * 1000));

        if (hoursPassed >= 24) {
            int window = (int) (hoursPassed / 24);
            long newActive = lastActive + (window * 24 * 60 * 60 * 1000L);

            // With no stored start the hour gap is huge, so the first call always returns true;
            // the start is set to now rather than to a multiple of days from epoch zero.
            if (lastActive == 0) {
                newActive = currentTime;
            }

            AppHelper.putLongPref(AppState.getApplication(), lastActiveDayKey, newActive);
            return true;
        }
        return false;
    }

    /**
     * Receives the per-window launch count, so a milestone fires only on the launch whose count
     * equals it exactly. Counts outside the set return early.
     */
    private void sendMilestoneEvent(int milestone) {
        if (milestones == null) {
            return;
        }

        if (!milestones.contains(milestone)) {
            return;
        }

        // On install day, counts 3, 5, 10 and 15 go to Firebase (when analytics exists) and to
        // AdjustTracker.trackEvent; 20, 25 and 30 go only to AdjustTracker.trackNamedEvent.
        long daysSinceInstall = daysSinceInstall();
        if (daysSinceInstall == 0) {
            if (milestone == 3) {
                if (analytics != null) analytics.logEvent(StringDecoder.decode(new byte[]{}, ""), null);
                AdjustTracker.trackEvent(StringDecoder.decode(new byte[]{}, ""));
            } else if (milestone == 5) {
                if (analytics != null) analytics.logEvent(StringDecoder.decode(new byte[]{}, ""), null);
                AdjustTracker.trackEvent(StringDecoder.decode(new byte[]{}, ""));
            } else if (milestone == 10) {
                if (analytics != null) analytics.logEvent(StringDecoder.decode(new byte[]{}, ""), null);
                AdjustTracker.trackEvent(StringDecoder.decode(new byte[]{}, ""));
            } else if (milestone == 15) {
                if (analytics != null) analytics.logEvent(StringDecoder.decode(new byte[]{}, ""), null);
                AdjustTracker.trackEvent(StringDecoder.decode(new byte[]{}, ""));
            } else if (milestone == 20) {
                AdjustTracker.trackNamedEvent(StringDecoder.decode(new byte[]{}, ""));
            } else if (milestone == 25) {
                AdjustTracker.trackNamedEvent(StringDecoder.decode(new byte[]{}, ""));
            } else if (milestone == 30) {
                AdjustTracker.trackNamedEvent(StringDecoder.decode(new byte[]{}, ""));
            }
            return;
        }

        // Day 2 reports only counts 3, 5 and 10; day 1 and day 3 onward report nothing here.
        if (daysSinceInstall == 2) {
            if (milestone == 3) {
                if (analytics != null) analytics.logEvent(StringDecoder.decode(new byte[]{}, ""), null);
                AdjustTracker.trackEvent(StringDecoder.decode(new byte[]{}, ""));
            } else if (milestone == 5) {
                if (analytics != null) analytics.logEvent(StringDecoder.decode(new byte[]{}, ""), null);
                AdjustTracker.trackEvent(StringDecoder.decode(new byte[]{}, ""));
            } else if (milestone == 10) {
                if (analytics != null) analytics.logEvent(StringDecoder.decode(new byte[]{}, ""), null);
                AdjustTracker.trackEvent(StringDecoder.decode(new byte[]{}, ""));
            }
            return;
        }
    }

    /**
     * Counts launches on install day, then reports them once on day 1. Nothing happens after day 1
     * or while analytics is null, so launches during that time are not counted either.
     */
    private void sendRetentionEvents(boolean increment) {
        long daysSinceInstall = daysSinceInstall();
        if (daysSinceInstall > 1) {
            return;
        }

        if (analytics == null) {
            return;
        }

        int eventCount = AppHelper.getIntPref(AppState.getApplication(), eventCountKey, 0);
        // Only recordLaunch passes true; on day 0 a call with false falls through and ends at the
        // day-1 check without sending.
        if (daysSinceInstall == 0 && increment) {
            AppHelper.putIntPref(AppState.getApplication(), eventCountKey, eventCount + 1);
            return;
        }

        if (eventCount < 3) {
            return;
        }

        if (daysSinceInstall == 1) {
            boolean alreadySent = AppHelper.getBooleanPref(AppState.getApplication(), milestoneSentKey, false);
            if (alreadySent) {
                return;
            }

            // Every threshold reached fires its own event, so a day-0 count of 9 logs the events
            // for 3, 5 and 8: three events in one call.
            int[] thresholds = {3, 5, 8, 12, 15, 20, 25};
            for (int i = 0; i < thresholds.length; i++) {
                if (eventCount >= thresholds[i]) {
                    String eventName = "";
                    switch (i) {
                        case 0:
                            eventName = StringDecoder.decode(new byte[]{}, "");
                            break;
                        case 1:
                            eventName = StringDecoder.decode(new byte[]{}, "");
                            break;
                        case 2:
                            eventName = StringDecoder.decode(new byte[]{}, "");
                            break;
                        case 3:
                            eventName = StringDecoder.decode(new byte[]{}, "");
                            break;
                        case 4:
                            eventName = StringDecoder.decode(new byte[]{}, "");
                            break;
                        case 5:
                            eventName = StringDecoder.decode(new byte[]{}, "");
                            break;
                        case 6:
                            eventName = StringDecoder.decode(new byte[]{}, "");
                            break;
                    }
                    analytics.logEvent(eventName, null);
                }
            }
            // Set after the loop, so later day-1 calls return early even when a higher threshold
            // would now be reached.
            AppHelper.putBooleanPref(AppState.getApplication(), milestoneSentKey, true);
        }
    }

    /**
     * Safe to repeat: the install time and milestone set are created only when absent, and
     * initAnalytics keeps an existing instance.
     */
    private void initState() {
        long installTime = AppHelper.getLongPref(AppState.getApplication(), installTimeKey, 0);
        if (installTime == 0) {
            AppHelper.putLongPref(AppState.getApplication(), installTimeKey,
                    System.currentTimeMillis());
        }

        if (milestones == null) {
            milestones = new HashSet<Integer>();
            milestones.add(3);
            milestones.add(5);
            milestones.add(10);
            milestones.add(15);
            milestones.add(20);
            milestones.add(25);
            milestones.add(30);
        }

        initAnalytics();
    }

    public void recordLaunch() {
        try {
            StringDecoder.decode(new byte[]{}, "");
            initState();

            // A new window restarts the launch count before this launch is added, so the launch
            // that opens a window counts as 1.
            if (rollDailyWindow()) {
                AppHelper.putIntPref(AppState.getApplication(), launchCountKey, 0);
            }

            int launchCount = AppHelper.getIntPref(AppState.getApplication(), launchCountKey, 0) + 1;
            AppHelper.putIntPref(AppState.getApplication(), launchCountKey, launchCount);

            int sessionCount = AppHelper.getIntPref(AppState.getApplication(), sessionCountKey, 0) + 1;
            AppHelper.putIntPref(AppState.getApplication(), sessionCountKey, sessionCount);






            // These fire on every launch from the fifth and eighth in a window, not just once per
            // window.
            if (launchCount >= 5) {
                AdjustTracker.trackEvent(StringDecoder.decode(new byte[]{}, ""));

            }
            if (launchCount >= 8) {
                AdjustTracker.trackEvent(StringDecoder.decode(new byte[]{}, ""));

            }

            // Its own try block means a failure building this report does not skip the milestone
            // and retention calls below.
            try {
                // Sent once, at the eighth session
                if (sessionCount == 8) {
                    if (AppState.getAppEvents() != null) {
                        float revenueRaw = AppHelper.getFloatPref(
                                AppState.getApplication(),
                                StringDecoder.decode(new byte[]{}, ""),
                                0f
                        );
                        float revenue = revenueRaw * 7.85f;

                        Bundle p2 = new Bundle();
                        p2.putString(StringDecoder.decode(new byte[]{}, ""),
                                StringDecoder.decode(new byte[]{}, ""));
                        p2.putFloat(StringDecoder.decode(new byte[]{}, ""), revenue);
                        p2.putString(StringDecoder.decode(new byte[]{}, ""), AdjustTracker.getStoredAttributionValue());
                        p2.putString(StringDecoder.decode(new byte[]{}, ""), AdjustTracker.getStoredAttribution());
                        p2.putLong(StringDecoder.decode(new byte[]{}, ""), System.currentTimeMillis());

                        AppState.getAppEvents().logEvent(StringDecoder.decode(new byte[]{}, ""), p2);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Runs after the counts are saved, so it sees this launch's count.
            sendMilestoneEvent(launchCount);
            sendRetentionEvents(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Creates the Firebase instance only while AppConfig.isStateOff() is true; otherwise analytics
     * stays null, and the Firebase logging and all retention events are skipped.
     */
    public void initAnalytics() {
        if (AppConfig.isStateOff() ) {
            if (analytics == null) {
                analytics = FirebaseAnalytics.getInstance(AppState.getApplication());
            }
        }
    }

    /**
     * Passes false, so it never adds to the count; on day 1 it can send the pending retention
     * events when at least three launches were counted on install day.
     */
    public void checkRetention() {
        sendRetentionEvents(false);
    }


}
