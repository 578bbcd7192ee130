/*
 * Checks that, with a ConfigStore holding no install time, initAnalytics followed by sendDayEvents
 * logs nothing under the FirebaseAnalytics tag.
 */
package ads.manager;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import analytics.ConfigStore;
import app.bootstrap.AppState;

@RunWith(RobolectricTestRunner.class)
public class DailyEventReporterTest {

    /** The banner's day events (AdSettingsManager.showBanner) before any install time is stored: not a day old. */
    @Test
    public void theFirstLaunchSendsNoDayEvent() {
        Application app = RuntimeEnvironment.getApplication();
        // AppState and ConfigStore both get the application before the reporter reads stored
        // values.
        AppState.initialize(app);
        ConfigStore.setApplication(app);
        DailyEventReporter.getInstance().initAnalytics();
        DailyEventReporter.getInstance().sendDayEvents();
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").isEmpty());
    }
}
