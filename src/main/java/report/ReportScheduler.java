/*
 * Starts a Runnable on the app's main handler that calls AnalyticsManager.dispatchPending and then
 * reposts itself every PERIOD_MS. The flag stops repeated schedule calls from starting a second
 * loop.
 */
package report;

import analytics2.AnalyticsManager;
import app.bootstrap.AppState;

/** Sends the queued analytics events every 30 s while the app runs. */
public class ReportScheduler {

    private static final ReportScheduler instance = new ReportScheduler();
    private static final long PERIOD_MS = 30000L;
    private boolean scheduled;

    public static ReportScheduler getInstance() {
        return instance;
    }

    public void schedule() {
        // Nothing here clears the flag or removes the runnable, so once started the loop keeps
        // running.
        if (scheduled) return;
        scheduled = true;
        AppState.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AnalyticsManager.dispatchPending();
                // The next run is posted only after the dispatch finishes, so time spent
                // dispatching adds to the 30 s gap.
                AppState.getMainHandler().postDelayed(this, PERIOD_MS);
            }
        }, PERIOD_MS);
    }
}
