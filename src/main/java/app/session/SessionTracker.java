/*
 * Tracks app sessions from activity lifecycle events and reports them to a LifecycleListener.
 * initialize stores the listener, creates the activity stack and registers lifecycle callbacks.
 * start resets the clock, registers a screen-state receiver, opens the first session and schedules
 * a periodic report every timeout seconds. Lifecycle callbacks do nothing until start has set
 * started. Resumes record a per-activity start time and reopen or renew the session, pauses report
 * that activity's duration and a usage slice, and the last stop ends the session. All times come
 * from currentSessionTime.
 */
package app.session;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import analytics2.AnalyticsManager;

import analytics2.AppContext;

import codec.StringDecoder;

import app.identity.AppUtils;

import app.lifecycle.LifecycleListener;

import app.util.TimingTracker;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class SessionTracker {
    private final String logTag = StringDecoder.decode(new byte[]{

    }, "");
    private boolean debuggable = false;

    /**
     * True while a session is open. endSession and the screen receiver clear it, and
     * beginNewSession sets it. It gates periodic reports, activity usage and endSession.
     */
    private boolean sessionActive = true;
    /**
     * Read by beginNewSession: when true, a fresh session id and stamp are made; when false, the
     * current id is kept.
     */
    private boolean isNewSession = true;
    private boolean disabled = false;
    private boolean paused_ = false;
    /**
     * Both flags are static, so they are shared by every instance. Once any instance has started
     * or initialized, another instance's call only logs and returns.
     */
    private static boolean started = false;
    private static boolean initialized = false;
    private long sessionStartTime = 0;
    /**
     * The baseline and offset are taken together. currentSessionTime adds monotonic time elapsed
     * since the baseline to the wall time of the offset. Example: offset 1,000,000 and baseline
     * 5,000; at elapsed 8,000 the session time is 1,003,000.
     */
    private long sessionTimerBaseline = SystemClock.elapsedRealtime();
    private long sessionTimerOffset = System.currentTimeMillis();
    private LifecycleListener listener;
    private List<Activity> activityStack = null;
    private Activity activity;
    /**
     * Started but not yet stopped activities. When it reaches 0 in onActivityStopped, the session
     * ends.
     */
    private int startedCount = 0;

    private String sessionId = StringDecoder.decode(new byte[]{

    }, "");
    /**
     * Start time of the session the current id belongs to. It is kept when a resumed session
     * reuses the id.
     */
    private long sessionStamp = 0;

    private final Random randGen = new Random();

    /**
     * End of the last reported usage slice; each report measures its duration from here.
     */
    private long lastReportTime = 0;
    /**
     * Seconds between periodic reports. It is also the base of the 40-second gap in
     * checkSessionTimeout.
     */
    private long timeout = 30;
    /**
     * Maps an activity class name to its resume time. Two instances of the same class share one
     * entry, so a later resume overwrites an earlier one.
     */
    private final Map<String, Long> activityDurationMap = new LinkedHashMap<String, Long>();

    /**
     * Each run calls reportUsage, which posts this runnable again, so it repeats every timeout
     * seconds. An early return does not post it again, and the chain stays stopped until
     * beginNewSession schedules it.
     */
    private final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (!sessionActive) {
                return;
            }

            if (!started) {
                return;
            }

            reportUsage();
        }
    };

    private ScreenStateReceiver screenReceiver = null;

    public void start(Context context) {
        // Guarded by the static flag, so only the first start across all instances takes effect.
        if (started) {
            Log.e(logTag, StringDecoder.decode(new byte[]{

            }, ""));
            return;
        }
        resetClockBaseline();
        // The receiver is created and registered once per instance, on the application context, so
        // it is not tied to any activity.
        if (screenReceiver == null) {
            screenReceiver = new ScreenStateReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(StringDecoder.decode(new byte[]{

            }, ""));
            intentFilter.addAction(StringDecoder.decode(new byte[]{

            }, ""));
            intentFilter.addAction(StringDecoder.decode(new byte[]{

            }, ""));
            context.getApplicationContext().registerReceiver(screenReceiver, intentFilter);
        }
        notifySessionStart();
        AppContext.getMainHandler().postDelayed(timeoutRunnable, timeout * 1000L);
        // started is set only after the first session is open, so lifecycle callbacks that arrive
        // earlier are ignored.
        started = true;
    }

    /**
     * Compares each broadcast action with three decoded actions. Only the second branch changes
     * state: it reports usage for the time since the last report, then marks the session inactive.
     * After that the timeout chain stops, and the next resume calls notifySessionStart.
     */
    private class ScreenStateReceiver extends BroadcastReceiver {

        private String screenState = null;

        @Override
        public void onReceive(Context context, Intent intent) {

            screenState = intent.getAction();

            if (StringDecoder.decode(new byte[]{

            }, "")
                    .equals(screenState)) {
                StringDecoder.decode(new byte[]{

                }, "");
                StringDecoder.decode(new byte[]{

                }, "");
            } else if (StringDecoder.decode(new byte[]{

            }, "")
                    .equals(screenState)) {
                StringDecoder.decode(new byte[]{

                }, "");
                StringDecoder.decode(new byte[]{

                }, "");
                if (sessionActive) {
                    reportUsage();
                }
                sessionActive = false;
            } else if (StringDecoder.decode(new byte[]{

            }, "")
                    .equals(screenState)) {
            }
        }
    }

    public void initialize(Context context, LifecycleListener l) {
        // Guarded by a static flag, so lifecycle callbacks are registered at most once in the
        // process.
        if (initialized) {
            Log.e(logTag, StringDecoder.decode(new byte[]{

            }, ""));
            return;
        }
        resetClockBaseline();
        Application app = (Application) context.getApplicationContext();
        debuggable = isDebuggable(context);
        // Any previous stack is emptied before it is replaced, so the old one keeps no activity
        // references.
        if (activityStack != null) {
            activityStack.clear();
        }
        activityStack = new LinkedList<Activity>();
        listener = l;
        registerLifecycleCallbacks(app);
        initialized = true;
    }

    private boolean isDebuggable(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    private void unregisterLifecycle(Application app) {
    }

    /**
     * Logs, tells the listener, then calls beginNewSession. Whether the id changes depends on
     * isNewSession at that moment.
     */
    private void notifySessionStart() {
        logEvent(StringDecoder.decode(new byte[]{

        }, "")+ sessionStartTime);
        final LifecycleListener l = listener;
        if (l != null) {
            l.onSessionStart();
        }

        beginNewSession();
    }

    private void reportActivityUsage(final String id, final long timestamp, final String activity,
                                     final long startTime,
                                     final long duration) {
        // Usage that arrives after the session has closed is dropped.
        if (!sessionActive) {
            return;
        }
        listener.onActivityUsage(id, timestamp, activity, startTime, duration);
    }

    private long currentSessionTime() {
        long now = SystemClock.elapsedRealtime();
        return sessionTimerOffset + (now - sessionTimerBaseline);
    }

    /**
     * A new session is forced when more than (timeout + 10) * 1000 = 40,000 ms pass since the last
     * report. Example: lastReportTime 100,000 and now 141,000 gives a gap of 41,000, so a new id
     * is made; at 139,000 the session continues.
     */
    private void checkSessionTimeout() {
        final long currentTime = currentSessionTime();
        if (currentTime - lastReportTime > (timeout + 10) * 1000) {
            isNewSession = true;
            beginNewSession();
        }
    }

    /**
     * Removing first stops repeated calls from stacking posts. Handler exceptions are swallowed,
     * so scheduling never throws.
     */
    private void scheduleReport() {
        try {
            AppContext.getMainHandler().removeCallbacks(timeoutRunnable);
        } catch (Exception e) {
        }
        try {
            AppContext.getMainHandler().postDelayed(timeoutRunnable, timeout * 1000L);
        } catch (Exception e) {
        }
    }

    private void resetClockBaseline() {
        sessionTimerBaseline = SystemClock.elapsedRealtime();
        sessionTimerOffset = System.currentTimeMillis();
    }

    /**
     * Reports the slice from lastReportTime to now with the current id and stamp. lastReportTime
     * advances only when a listener exists. A report is always scheduled again, even after an
     * exception.
     */
    private void reportUsage() {
        StringDecoder.decode(new byte[]{

        }, "");
        try {
            final long currentTime = currentSessionTime();
            final LifecycleListener l = listener;
            if (l != null) {
                l.onPeriodicReport(sessionId, sessionStamp, lastReportTime, currentTime - lastReportTime);
                lastReportTime = currentTime;
                StringDecoder.decode(new byte[]{

                }, "");
            }
        } catch (Exception e) {
            Log.e(logTag, StringDecoder.decode(new byte[]{

            }, ""));
            e.printStackTrace();
        }

        scheduleReport();
    }

    private void clearPendingEvents() {
    }

    /**
     * Sets the start time and reseeds the generator. For a new session, the id is the start time
     * followed by a random 0–999 value, as text. Example: start 1,003,000 and random 42 give
     * "100300042". Either way, lastReportTime restarts at the start time and a report is
     * scheduled.
     */
    private void beginNewSession() {
        sessionStartTime = currentSessionTime();
        randGen.setSeed(System.currentTimeMillis() + SystemClock.elapsedRealtime());
        if (isNewSession) {
            sessionId = "" + sessionStartTime + randGen.nextInt(1000);
            sessionStamp = sessionStartTime;
        }
        lastReportTime = sessionStartTime;
        sessionActive = true;
        scheduleReport();
    }

    /**
     * Runs only for an open, started session. The duration is measured from sessionStartTime, not
     * from sessionStamp, so a resumed session reports only its latest stretch. Example: start
     * 1,000,000 and now 1,060,000 report 60,000.
     */
    private void endSession(final String reason) {
        if (!sessionActive) {
            return;
        }

        if (!started) {
            return;
        }

        final long now = currentSessionTime();

        final LifecycleListener l = listener;
        if (l != null) {
            final long duration = now - sessionStartTime;
            logEvent(StringDecoder.decode(new byte[]{

            }, "") + reason
                    + StringDecoder.decode(new byte[]{

                    }, "") + duration);
            l.onSessionEnd(sessionId, sessionStamp, duration);
        }

        sessionActive = false;
    }

    private void recordActivityExit(final String activityName) {
        try {
            if (!TextUtils.isEmpty(activityName)) {
                // If the name has no entry, unboxing the null result throws. The catch skips the
                // usage report, but reportUsage below still runs.
                final long startingTime = activityDurationMap.remove(activityName);
                final long now = currentSessionTime();
                final long duration = now - startingTime;
                if (listener != null) {
                    reportActivityUsage(sessionId, sessionStamp, activityName, startingTime, duration);
                }
            }
        } catch (Exception e) {

        }
        reportUsage();
    }

    private Activity getTopActivity() {
        if (activityStack != null && activityStack.size() > 0) {
            return activityStack.get(activityStack.size() - 1);
        }
        return null;
    }

    private boolean removeFromStack(Activity act) {
        if (activityStack != null && activityStack.size() > 0) {
            return activityStack.remove(act);
        }
        return false;
    }

    private void registerLifecycleCallbacks(Application app) {
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                final String name = activity.getComponentName().getClassName();
                logEvent(StringDecoder.decode(new byte[]{

                }, "") + name);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                final String name = activity.getComponentName().getClassName();
                logEvent(StringDecoder.decode(new byte[]{

                }, "") + name);
            }

            // Saves the pause wall time under a decoded key, which onActivityResumed reads back.
            // Then it reports the activity's duration and a usage slice. onAllActivitiesPaused is
            // called on every pause.
            @Override public void onActivityPaused(Activity activity) {
                if (!started) {
                    return;
                }

                try {
                    if (listener != null) {
                        listener.onActivityPaused(activity);
                    }
                    StringDecoder.decode(new byte[]{

                    }, "");
                    StringDecoder.decode(new byte[]{

                    }, "");
                    AppUtils.saveLong(AppContext.getAppContext(), StringDecoder.decode(new byte[]{

                    }, ""), System.currentTimeMillis());
                } catch (Exception e) {
                }

                final String activityName = activity.getComponentName().getClassName();
                logEvent(StringDecoder.decode(new byte[]{

                }, "") + activityName);
                recordActivityExit(activityName);
                final LifecycleListener l = listener;
                if (l != null) {
                    l.onAllActivitiesPaused();
                }
            }

            @Override public void onActivityResumed(Activity activity) {
                if (!started) {
                    return;
                }

                try {
                    if (listener != null) {
                        listener.onActivityResumed(activity);
                    }
                    StringDecoder.decode(new byte[]{

                    }, "");
                    StringDecoder.decode(new byte[]{

                    }, "");

                    // If no pause time was ever saved, the default of 0 makes the interval huge,
                    // so the new-session branch is taken.
                    final long lastPauseTime = AppUtils.loadLong(AppContext.getAppContext(), StringDecoder.decode(new byte[]{

                    }, ""), 0);

                    final long interval = System.currentTimeMillis() - lastPauseTime;
                    StringDecoder.decode(new byte[]{

                    }, "");
                    StringDecoder.decode(new byte[]{

                    }, "");

                    // By default the session continues. isNewSession is set back to true only
                    // after a background gap over 30 s. Example: resumed 20 s after a pause, the
                    // old id is kept; resumed after 45 s, a new id is made.
                    isNewSession = false; //不再是新session

                    final int timeoutInterval = 30 * 1000; //超时时间
                    if (interval > timeoutInterval) { //切回前台，超出阈值，则开启新session
                        String evt = StringDecoder.decode(new byte[]{

                        }, "");
                        AnalyticsManager.sendMapEvent(evt, null, true, false);
                        AppUtils.saveLong(AppContext.getAppContext(), StringDecoder.decode(new byte[]{

                        }, ""), System.currentTimeMillis());
                        try {
                            TimingTracker.startTiming(AppContext.getAppContext(), StringDecoder.decode(new byte[]{

                            }, ""));
                            StringDecoder.decode(new byte[]{

                            }, "");
                            StringDecoder.decode(new byte[]{

                            }, "");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        isNewSession = true;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                final String name = activity.getComponentName().getClassName();
                logEvent(StringDecoder.decode(new byte[]{

                }, "") + name);
                // The resume time is recorded before the session may reopen, so recordActivityExit
                // can measure this activity later.
                activityDurationMap.put(name, currentSessionTime());
                // A session closed by the last stop or by the screen receiver reopens here, with
                // the id chosen by isNewSession.
                if (!sessionActive) {
                    notifySessionStart();
                }
                checkSessionTimeout();
                // A count pushed below zero by extra stops is reset here, so later starts and
                // stops can bring it back to 0.
                if (startedCount < 0) {
                    startedCount = 0;
                }
            }

            @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override public void onActivityStarted(Activity activity) {
                if (!started) {
                    return;
                }

                final String name = activity.getComponentName().getClassName();
                logEvent(StringDecoder.decode(new byte[]{

                }, "") + name);
                startedCount++;
            }

            @Override public void onActivityStopped(Activity activity) {
                if (!started) {
                    return;
                }

                final String name = activity.getComponentName().getClassName();
                logEvent(StringDecoder.decode(new byte[]{

                }, "") + name);
                startedCount--;
                // The session ends only when the count hits exactly 0; negative values skip this.
                if (startedCount == 0) {
                    endSession(StringDecoder.decode(new byte[]{

                    }, ""));
                }
            }
        });
    }

    private void logEvent(String msg) {
    }
}
