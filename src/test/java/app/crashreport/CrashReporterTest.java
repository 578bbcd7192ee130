/*
 * Tests CrashReporter against a Sentry endpoint served by a local HTTP server, with Crashlytics
 * output read from Robolectric's log. reportOnce should record a message repeated unchanged only
 * once to Crashlytics and pass it on to Sentry. The beforeSend hook it installs should drop debug
 * events and fingerprint the others by their first line. Each test gets a fresh server and port,
 * and Sentry is closed after it.
 */
package app.crashreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import io.sentry.Hint;
import io.sentry.Sentry;
import io.sentry.SentryEvent;
import io.sentry.SentryLevel;
import io.sentry.SentryOptions;
import io.sentry.protocol.Message;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

@RunWith(RobolectricTestRunner.class)
public class CrashReporterTest {

    private HttpServer sentryServer;
    /**
     * Filled on the server's handler thread and drained by awaitEnvelope on the test thread, hence
     * a blocking, thread-safe queue.
     */
    private final BlockingQueue<String> envelopes = new LinkedBlockingQueue<>();
    private String dsn;

    @Before
    public void startLocalSentry() throws Exception {
        // Port 0 lets the system pick a free port; the port actually bound is read back after
        // start to build the DSN.
        sentryServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        sentryServer.createContext("/", exchange -> {
            InputStream body = exchange.getRequestBody();
            // The client may gzip the body, so the Content-Encoding header decides whether to
            // unwrap it before the text is stored.
            if ("gzip".equals(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
                body = new GZIPInputStream(body);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            body.transferTo(out);
            envelopes.add(out.toString(StandardCharsets.UTF_8));
            // A length of -1 sends an empty response body, and the 200 status tells the client the
            // envelope was accepted.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        sentryServer.start();
        // The DSN names the key, the local host and bound port, and project 1, so the client sends
        // its envelopes to this server.
        dsn = "http://public@127.0.0.1:" + sentryServer.getAddress().getPort() + "/1";
    }

    @After
    public void stop() {
        // Sentry keeps global state, so it is closed before the server stops, leaving no client to
        // carry into the next test.
        Sentry.close();
        sentryServer.stop(0);
    }

    @Test
    public void reportOnceRecordsToCrashlyticsWhileUnchangedAndSendsToSentry() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CrashReporter.init(app, "", true, dsn);

        CrashReporter.reportOnce("login failed: 500");
        CrashReporter.reportOnce("login failed: 500");
        CrashReporter.reportOnce("purchase failed");

        assertEquals(1, crashlyticsReports("recordException: login failed: 500"));
        assertEquals(1, crashlyticsReports("recordException: purchase failed"));
        assertTrue("Sentry gets the summary", awaitEnvelope("login failed: 500"));
    }

    @Test
    public void beforeSendDropsDebugEventsAndFingerprintsTheRest() {
        CrashReporter.init(RuntimeEnvironment.getApplication(), "", false, dsn);
        // The hook is read from the options of the current Sentry scopes, which shows that init
        // installed it there.
        SentryOptions.BeforeSendCallback beforeSend = Sentry.getCurrentScopes().getOptions().getBeforeSend();

        SentryEvent debug = new SentryEvent();
        debug.setLevel(SentryLevel.DEBUG);
        assertNull(beforeSend.execute(debug, new Hint()));

        SentryEvent error = new SentryEvent();
        error.setLevel(SentryLevel.ERROR);
        Message message = new Message();
        message.setFormatted("socket closed\nat session.connect");
        error.setMessage(message);
        // The fingerprint is the string form of the first line's hash code; the text after the
        // newline is left out, so messages that differ only below the first line group together.
        assertEquals(Collections.singletonList("socket closed".hashCode() + ""),
                beforeSend.execute(error, new Hint()).getFingerprints());
    }

    private static long crashlyticsReports(String text) {
        // Counts the log lines under the FirebaseCrashlytics tag whose text matches exactly,
        // telling how many times a message was recorded.
        return ShadowLog.getLogsForTag("FirebaseCrashlytics").stream().filter(log -> log.msg.equals(text)).count();
    }

    private boolean awaitEnvelope(String text) throws InterruptedException {
        // Polls for up to ten seconds in half-second waits and skips envelopes that lack the text,
        // since sending is asynchronous and other envelopes can arrive first.
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            String envelope = envelopes.poll(500, TimeUnit.MILLISECONDS);
            if (envelope != null && envelope.contains(text)) {
                return true;
            }
        }
        return false;
    }
}
