/*
 * Checks SessionManager's connection and RequestSender's requests against PushClient, reading what
 * they announce through EventBus listeners that log each event id with the reply's path and body.
 * A connection announces event 1, a push becomes event 8, and a published startup reply becomes
 * events 9 and 16. Requests are refused before login unless the check is switched off. A failed
 * connection sends one exception to the crash reporter and announces nothing. The server is put
 * back up after each test.
 */
package app.session2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.crashreport.CrashReporter;
import eventbus.EventBus;
import net.RequestData;
import push.client.PushClient;
import response.RequestResult;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SessionManagerTest {

    private final List<String> events = new ArrayList<>();

    @After
    public void serverUp() {
        // PushClient's down switch is set through a static call, so it is cleared after each test
        // to keep the failure test from affecting the others.
        PushClient.setDown(false);
    }

    private void listen(int... ids) {
        for (int id : ids) {
            // An event without an argument is logged as "id:"; otherwise the argument is taken as
            // a RequestResult and logged as path=body, so a reply without a path logs as null.
            EventBus.getInstance().register((event, arg) -> events.add(event + ":"
                    + (arg == null ? "" : ((RequestResult) arg).path + "=" + ((RequestResult) arg).body)), id);
        }
    }

    @Test
    public void connectionAnnouncesItselfAndTurnsPushesAndStartupRepliesIntoEvents() {
        listen(1, 8, 9, 16);

        SessionManager.getInstance().connect();
        shadowOf(Looper.getMainLooper()).idle();
        PushClient.push("{\"notice\":1}");
        PushClient.publish("", "{\"items\":[]}");
        shadowOf(Looper.getMainLooper()).idle();

        // Events 9 and 16 both come from the one publish with the same body; the push carries a
        // null path, while the published reply carries the path it was published under.
        assertEquals(List.of("1:", "8:null={\"notice\":1}", "9:={\"items\":[]}", "16:={\"items\":[]}"), events);
        assertEquals("localhost", SessionManager.getInstance().getHost());
    }

    @Test
    public void requestsGetTheirReplyInTheirCallbackAndNeedALoginUnlessTold() throws Exception {
        SessionManager.getInstance().connect();
        shadowOf(Looper.getMainLooper()).idle();
        List<RequestResult> replies = new ArrayList<>();

        // Before a login, sendRequest returns false and adds no reply, since the list below ends
        // with a single entry.
        assertFalse("no login yet", RequestSender.getInstance().sendRequest("order", new RequestData(), replies::add));
        // Passing false to sendRequestChecked skips the login check; the reply comes back on the
        // main looper through the callback given with the request.
        assertTrue(RequestSender.getInstance().sendRequestChecked("order", new RequestData(), replies::add, false));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, replies.size());
        assertEquals("order", replies.get(0).path);
        // The reply body is JSON whose code 404 shows that the unknown path was still answered.
        assertEquals(404, new JSONObject(replies.get(0).body).getInt("code"));
    }

    @Test
    public void aFailedConnectionGoesToTheCrashReporterAndAnnouncesNothing() {
        // CrashReporter is started so the failed connect has somewhere to record; each record
        // shows as a log line under the Crashlytics tag.
        CrashReporter.init(RuntimeEnvironment.getApplication(), "", true, "");
        listen(1);
        PushClient.setDown(true);

        SessionManager.getInstance().connect();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(events.isEmpty());
        // Exactly one exception is recorded for the single failed connect.
        assertEquals(1, ShadowLog.getLogsForTag("FirebaseCrashlytics").stream()
                .filter(log -> log.msg.startsWith("recordException")).count());
    }
}
