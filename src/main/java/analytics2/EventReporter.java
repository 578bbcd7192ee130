/*
 * Queues analytics events and uploads them to a server in batches on a dedicated worker thread.
 * enqueueEvent adds to pendingEvents, and requestFlush posts message 1 to the worker handler. The
 * handler's flushEvents drains the whole queue into a batch for uploadBatch and puts the batch
 * back at the queue head if the upload fails. No batch is sent until requestSession has fetched a
 * starting sequence asynchronously and set sessionReady; each event takes the next sequence id
 * when first sent. A 60-second main-thread timer keeps requesting flushes, and subclasses change
 * URLs, retries and legacy behaviour through protected hooks.
 */
package analytics2;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.identity.AppUtils;
import app.identity.AnalyticsReporter;
import app.identity.StoredValues;
import app.util.TimingTracker;
import net.HttpClient;
import payload.EventPayload;
import codec.StringDecoder;

public class EventReporter implements AnalyticsReporter {
    public String logTag = StringDecoder.decode(new byte[]{},"");
    /**
     * FIFO of events waiting to be sent, guarded by synchronizing on the list itself. Failed or
     * resend-requested events are reinserted at index 0, so they go out before newer ones.
     */
    private final List<PendingEvent> pendingEvents = new LinkedList<>();
    private final Context context;
    private boolean enabled = true;
    private final Map<String, List<PendingEvent>> eventsByKey = new HashMap<>();
    /**
     * Counts enqueueEvent calls since the last count-triggered flush; reaching 10 requests a flush
     * and resets it to 0.
     */
    private int eventCount = 0;
    /**
     * Held across flushEvents' drain-and-upload step, so only one batch is in progress at a time.
     */
    private final Object lock = new Object();
    /**
     * sessionReady turns true once a session reply supplies a starting sequence. requestInFlight
     * stops requestSession from starting a second request while one is pending.
     */
    private boolean sessionReady = false;
    private boolean requestInFlight = false;
    /**
     * Runs on the main looper. It asks for a flush, then reposts itself 60 seconds later through
     * rescheduleFlush, so the cycle repeats until its callbacks are removed from the main handler.
     */
    private final Runnable flushTask = new Runnable() {
        @Override
        public void run() {
            requestFlush();
            rescheduleFlush();
        }
    };
    private HandlerThread workerThread;
    private Handler workerHandler;
    private boolean available = false;
    long flushDelay = 0;
    int sendCount = 0;
    /**
     * Last timestamp stamped on a request; uploadBatch keeps it strictly increasing across
     * requests.
     */
    private long lastTimestamp = System.currentTimeMillis();
    /**
     * 上一次同步的id
     */
    private long lastSequence = 0;
    /**
     * AppContext.setAppContext must already have run, because the debuggable flag is read from
     * that context here. The worker thread starts before the timer is posted, so flush messages
     * have a handler. In legacy mode a session is requested at once only while ReadyCheck is not
     * ready; otherwise only while it is ready.
     */
    public EventReporter() {
        context = AppContext.getAppContext();
        available = AppInfo.isDebuggable(context);
        startWorkerThread();
        rescheduleFlush();

        if (isLegacyMode()) {
            if (!isAvailable()) {
                requestSession();
            }
        } else {
            if (isAvailable()) {
                requestSession();
            }
        }

    }

    private void pruneEvents(Map<Long, List<PendingEvent>> eventMap, int m) {
        if (eventMap == null) {
            return;
        }
        Iterator<Map.Entry<Long, List<PendingEvent>>> it = eventMap.entrySet()
                .iterator();
        while (it.hasNext()) {
            Map.Entry<Long, List<PendingEvent>> entry = it.next();
            List<PendingEvent> jsonObjectList = entry.getValue();
            removeStale(jsonObjectList, m);
            if (jsonObjectList.isEmpty()) {
                it.remove();
            }
        }
    }
    /**
     * 处理服务器发回来的确认数据
     *
     * @param object
     * @param batch 用来标记哪些条
     */
    private void handleServerAck(JSONObject object, List<PendingEvent> batch) {
        // Reads the acknowledgement: a sequence value that advances lastSequence, and a list of
        // per-event results keyed by id. Status -1 asks for a resend. A matching event from this
        // batch is re-queued only if its send count is exactly 1, with its id and count cleared so
        // the next upload numbers it afresh. Example: event 42, sent once and reported as -1, goes
        // back to the queue head with id 0 and count 0.
        try {
            long sequence = object.getLong(StringDecoder.decode(new byte[]{},""));
            // The value is not kept, but a missing key makes getString throw, which abandons the
            // whole acknowledgement before any state changes.
            object.getString(StringDecoder.decode(new byte[]{},""));
            JSONArray items = object.getJSONArray(StringDecoder.decode(new byte[]{},""));
            List<PendingEvent> resendEvents = new LinkedList<PendingEvent>();
            // Ids are matched only against this batch, so results for other events are ignored. An
            // empty item list or batch skips straight to the sequence update.
            if (items != null && items.length() > 0 && batch != null && batch.size() > 0) {
                for (int i = 0; i < items.length(); i++) {
                    JSONObject json = items.getJSONObject(i);
                    long eventId = json.getLong(StringDecoder.decode(new byte[]{},""));
                    int status = json.getInt(StringDecoder.decode(new byte[]{},""));
                    if (status == -1) {
                        getLogTag();
                        StringDecoder.decode(new byte[]{}, "");

                        for (PendingEvent v : batch) {
                            if (v.getId() == eventId) {
                                getLogTag();
                                StringDecoder.decode(new byte[]{},"");
                                StringDecoder.decode(new byte[]{},"");
                                v.getSendCount();


                                /**
                                 * android移动端的回退机制:一条消息，如果告诉服务器重发，如果已经重发了，就不再重发了
                                 */
                                if (v.getSendCount() == 1) {
                                    v.setId(0);
                                    v.setSendCount(0);
                                    resendEvents.add(v);
                                }

                            }
                        }
                    }
                }
            }
            // The sequence advances even when nothing is resent; updateSequence ignores values
            // that are not above the current one.
            updateSequence(sequence);
            // 客户端回退
            if (!resendEvents.isEmpty()) {
                // Resends go to the head of the queue, ahead of events enqueued after them.
                synchronized (pendingEvents) {
                    pendingEvents.addAll(0, resendEvents);
                }
            }
        } catch (Exception e) {
            // Parse failures are printed and swallowed; uploadBatch still reports the batch as
            // sent.
            e.printStackTrace();
        }

    }

    /**
     * Builds one JSON request for the whole batch, passes it to HttpClient.send and treats the
     * return value as the reply text. It returns true only for a reply whose code is 0. A null
     * reply, a non-zero code, an unparseable reply or a JSON build error returns false, and
     * flushEvents then re-queues the batch.
     */
    private boolean uploadBatch(List<PendingEvent> batch) {
        long storedLong = StoredValues.getStoredLong();
        String versionNameText = AppInfo.getVersionName(AppContext.getAppContext());
        int versionCode = AppInfo.getVersionCode(AppContext.getAppContext());
        int unixTime = AppUtils.currentUnixTime();
        JSONArray eventArr = new JSONArray();
        JSONObject reqJson = new JSONObject();
        try {
            Iterator<PendingEvent> it = batch.iterator();
            // Ids continue from lastSequence. With lastSequence at 100 and three new events, they
            // get 101, 102 and 103, and lastSequence ends at 103. Events that already carry an id
            // keep it.
            long id = getLastSequence();
            long lastEventId = id;
            while (it.hasNext()) {
                PendingEvent event = it.next();
                // The send count rises on every attempt, which is the count handleServerAck checks
                // before re-queuing.
                event.setSendCount(event.getSendCount() + 1);
                if (event.getId() == 0) {
                    id++;
                    updateSequence(id);
                    event.setId(id);
                    event.setRequestId(SdkConfig.getInstance().buildRequestId());
                }
                // Ends as the id of the batch's last event, or lastSequence when the batch is
                // empty, and is sent as a top-level field.
                lastEventId = event.getId();
                JSONObject each = new JSONObject();

                each.put(StringDecoder.decode(new byte[]{},""),
                        event.getId());

                each.put(StringDecoder.decode(new byte[]{},""),
                        event.getName());
                each.put(StringDecoder.decode(new byte[]{},""), event.getData());
                each.put(StringDecoder.decode(new byte[]{},""),
                        event.getTimestamp());

                each.put(StringDecoder.decode(new byte[]{},""), event.getPayload().toJson());

                eventArr.put(each);


            }

            // Legacy mode sends full device and identity JSON from DeviceInfo. Otherwise the
            // stored long and text from StoredValues go in their place.
            if (isLegacyMode()) {
                reqJson.put(StringDecoder.decode(new byte[]{},""), DeviceInfo.toDeviceJson(AppContext.getAppContext()));
                reqJson.put(StringDecoder.decode(new byte[]{},""), DeviceInfo.toIdentityJson(AppContext.getAppContext()));
            } else {
                reqJson.put(StringDecoder.decode(new byte[]{},""), storedLong);
                reqJson.put(StringDecoder.decode(new byte[]{},""),
                        StoredValues.getStoredText());
            }


            reqJson.put(StringDecoder.decode(new byte[]{},""), SdkConfig.getInstance().getDeviceId());

            reqJson.put(StringDecoder.decode(new byte[]{},""), SdkConfig.getInstance().getBaseMsgId());
            reqJson.put(StringDecoder.decode(new byte[]{},""), SdkConfig.getInstance().getChannel());
            reqJson.put(StringDecoder.decode(new byte[]{},""),
                    lastEventId);
            reqJson.put(StringDecoder.decode(new byte[]{},""), unixTime);
            reqJson.put(StringDecoder.decode(new byte[]{},""), versionNameText);
            reqJson.put(StringDecoder.decode(new byte[]{},""), versionCode);
            // The events are embedded as one JSON string, not as a nested array.
            reqJson.put(StringDecoder.decode(new byte[]{},""),
                    eventArr.toString());
            // 时间戳至少比上一次大 1ms
            lastTimestamp += 1;
            // Example: if the last stamp was 5000 and the clock reads 4990, the request gets 5001;
            // if the clock reads 6000, it gets 6000.
            long now = System.currentTimeMillis();
            if (lastTimestamp < now) {
                lastTimestamp = now;
            }

            reqJson.put(StringDecoder.decode(new byte[]{},""), lastTimestamp);

            getLogTag();
            StringDecoder.decode(new byte[]{},"");
            StringDecoder.decode(new byte[]{},"");
            String dataText = reqJson.toString();
            DebugLog.isEnabled();
            // With an empty argument, buildUrl adds no query of its own, only whatever query the
            // base URL already carries.
            String url = buildApiUrl("");
            String response = HttpClient.send(url, dataText);
            if (DebugLog.isEnabled()) {
                DebugLog.log(getLogTag(), StringDecoder.decode(new byte[]{},"") +
                        response);
            }
            // A null reply counts as a transport failure. It is reported to TimingTracker together
            // with the URL, and returning false makes flushEvents re-queue the batch.
            if (response == null) {
                try {
                    TimingTracker.notifyEvent(AppContext.getAppContext(),StringDecoder.decode(new byte[]{},"") + url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;

            } else {
                try {
                    JSONObject responseJson = new JSONObject(response);
                    long code = responseJson.getLong(StringDecoder.decode(new byte[]{},""));
                    if (code == 0) {
                        handleServerAck(
                                responseJson.getJSONObject(StringDecoder.decode(new byte[]{},"")),
                                batch);
                    } else {
                        return false;
                    }
                    return true;
                } catch (Exception e) {
                    // A reply that cannot be parsed falls through to the final false.
                    e.printStackTrace();
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }

    /**
     * The handler runs on its own HandlerThread, so flushEvents and the upload inside it run there
     * one message at a time. Only what == 1 is acted on.
     */
    private void startWorkerThread() {
        workerThread = new HandlerThread(StringDecoder.decode(new byte[]{},""));
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    flushEvents();
                }
            }
        };
    }
    private void requestFlush() {
        sendFlushMessage(1);
    }

    private void cancelScheduledFlush() {
        try {
            Handler handler = AppContext.getMainHandler();
            handler.removeCallbacks(flushTask);
        } catch (Exception exception) {
        }
    }

    /**
     * Removing before posting keeps at most one pending timer. This method is called from the
     * constructor, from flushTask and on backgrounding, and each call could otherwise start
     * another 60-second chain. Handler exceptions are swallowed.
     */
    private void rescheduleFlush() {
        try {
            Handler handler = AppContext.getMainHandler();
            handler.removeCallbacks(flushTask);
        } catch (Exception exception) {
        }

        try {
            Handler handler = AppContext.getMainHandler();
            handler.postDelayed(flushTask, 60000L);
        } catch (Exception exception) {
        }
    }
    private boolean isAvailable() {
        return ReadyCheck.isReady();
    }

    /**
     * The order of the checks matters. Without network nothing happens. Outside legacy mode
     * ReadyCheck must also be ready. Without a session it requests one instead of sending, and
     * that request's success then asks for another flush. Legacy mode waits until at least one
     * event is queued before it asks for a session.
     */
    private void flushEvents() {
        if (!DeviceInfo.isNetworkConnected(context)) {
            DebugLog.log(getLogTag(), StringDecoder.decode(new byte[]{},""));
            return;
        }
        if (!isLegacyMode() && !isAvailable()) {
            DebugLog.log(getLogTag(), StringDecoder.decode(new byte[]{},""));
            return;
        }
        // 没就绪需要就绪
        if (!sessionReady) {
            // 旧版本只有在有数据的时候再开始
            if (isLegacyMode() && pendingEvents.size() == 0) {
                return;
            }
            requestSession();
            return;
        }
        synchronized (lock) {
            // While disabled, events stay queued; setEnabled(true) requests a new flush.
            if (!enabled) {
                getLogTag();
                StringDecoder.decode(new byte[]{},"");

                return;
            }
            List<PendingEvent> batch;
            // The queue is drained in one pass under its own lock, so events enqueued during the
            // upload wait for the next flush.
            synchronized (pendingEvents) {
                if (pendingEvents.size() == 0) {
                    return;
                }
                batch = new LinkedList<>();
                Iterator<PendingEvent> it = pendingEvents.iterator();
                while (it.hasNext()) {
                    batch.add(it.next());
                    it.remove();
                }
            }
            if (!batch.isEmpty()) {
                // A copy is kept because the batch list itself goes to uploadBatch. On failure
                // every event loses its id and send count and returns to the queue head in its
                // original order, to be renumbered on the next attempt.
                List<PendingEvent> repaired = new LinkedList<PendingEvent>(
                        batch);
                boolean uploadSuccess = uploadBatch(batch);
                if (!uploadSuccess) {
                    for (PendingEvent event : repaired) {
                        event.setId(0);
                        event.setSendCount(0);
                    }
                    synchronized (pendingEvents) {
                        pendingEvents.addAll(0, repaired);
                    }
                    batch.clear();
                }
            }
        }
    }

    /**
     * Asks the server for the sequence that event ids start from. It skips when a session already
     * exists, a request is pending or there is no network. A reply with code 0 stores the returned
     * sequence, marks the session ready and requests a flush. Other codes and null bodies are
     * reported to TimingTracker and leave the session unready, so a later flush asks again.
     */
    private void requestSession() {
        if (sessionReady) {
            return;
        }

        if (requestInFlight) {
            return;
        }
        if (!DeviceInfo.isNetworkConnected(context)) {
            return;
        }
        try {
            String sessionKey = buildSessionKey();
            final String url = buildRequestUrl(sessionKey);

            // Set before the asynchronous call so other callers see the pending request. Every
            // callback path, and a synchronous exception, clears it again.
            requestInFlight = true;
            HttpClient.sendAsync(url, new Callback() {
                @Override
                public void onResponse(Call request, Response response)
                        throws IOException {
                    requestInFlight = false;
                    // Any response, successful or not, resets the retry budget through
                    // onRetryReset.
                    onRetryReset();
                    try {
                        String dataText = response.body().string();
                        if (dataText != null) {
                            JSONObject reqObj = new JSONObject(dataText);
                            long id = reqObj.getLong(StringDecoder.decode(new byte[]{},""));
                            if (id == 0) {
                                JSONObject sessionObj = reqObj
                                        .getJSONObject(StringDecoder.decode(new byte[]{}, ""));
                                long sessionId = sessionObj
                                        .getLong(StringDecoder.decode(new byte[]{},""));
                                updateSequence(sessionId);
                                sessionReady = true;
                                requestFlush();
                                getLogTag();
                                StringDecoder.decode(new byte[]{},"");

                            } else {
                                try {
                                    TimingTracker.notifyEvent(AppContext.getAppContext(),StringDecoder.decode(new byte[]{},"") + id);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        } else {
                            try {
                                TimingTracker.notifyEvent(AppContext.getAppContext(),StringDecoder.decode(new byte[]{},"") + url);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception ee) {
                        ee.printStackTrace();
                        requestInFlight = false;
                    }
                }

                @Override
                public void onFailure(Call request, IOException e) {
                    requestInFlight = false;
                    // Retrying is left to canRetry: this class never retries, and a subclass that
                    // allows it calls requestSession again immediately.
                    if (canRetry()) {
                        getLogTag();
                        StringDecoder.decode(new byte[]{},"");

                        requestSession();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            requestInFlight = false;
        }

    }
    @Override
    public void enqueueEvent(String eventName, EventPayload eventPayload,
                                   boolean flushEvents) {
        // Every tenth call, or any call with flushEvents true, requests a flush and restarts the
        // count. For example, nine quiet calls followed by a tenth trigger a flush on the tenth.
        eventCount++;

        synchronized (pendingEvents) {
            pendingEvents.add(new PendingEvent(eventName, eventPayload));
        }

        DebugLog.log(getLogTag(), StringDecoder.decode(new byte[]{},"") + eventName);

        if (eventCount >= 10 || flushEvents) {
            eventCount = 0;
            requestFlush();
        }
    }

    protected String getLogTag() {
        return logTag;
    }

    @Override
    public void onSessionStart() {
        sendCount = 0;
        requestFlush();

    }
    @Override
    public void onSessionEnd() {
        requestFlush();
    }

    protected String getBaseUrl() {
        return AppUtils.loadString(AppContext.getAppContext(), StringDecoder.decode(new byte[]{},""), "");
    }

    /**
     * Going to the background only restarts the 60-second timer; coming to the foreground flushes
     * at once.
     */
    @Override
    public void onAppBackground() {
        rescheduleFlush();
    }

    @Override
    public void onAppForeground() {
        requestFlush();
    }

    @Override
    public void onNetworkChanged() {

    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (enabled) {
            requestFlush();
        }
    }

    /**
     * The upload and session endpoints both go through buildUrl and differ only in the decoded
     * prefix appended after the base path.
     */
    protected String buildApiUrl(String base) {
        return buildUrl(StringDecoder.decode(new byte[]{},""), base);
    }

    protected String buildSessionKey() {
        // Joins the stored long, the stored text, the current time in milliseconds and the device
        // id with decoded separators. The result becomes the query string of the session URL.
        return
                StringDecoder.decode(new byte[]{},"") +
                StoredValues.getStoredLong() +
                        StringDecoder.decode(new byte[]{},"") +
                        StoredValues.getStoredText() +
                StringDecoder.decode(new byte[]{},"") + System.currentTimeMillis() +
                StringDecoder.decode(new byte[]{},"") +
                SdkConfig.getInstance().getDeviceId();
    }

    protected String buildRequestUrl(String base) {
        return buildUrl(StringDecoder.decode(new byte[]{},""), base);
    }

    /**
     * Default hooks for subclasses: legacy mode is off, onRetryReset does nothing, and canRetry
     * always refuses.
     */
    protected boolean isLegacyMode() {
        return false;
    }

    protected void onRetryReset() {
    }

    protected boolean canRetry() {
        return false;
    }

    /**
     * Rebuilds a URL from the base in this order: scheme, a decoded separator, host, the base path
     * without one trailing slash, the given prefix, then the merged query. The base's port, user
     * info and fragment are not carried over, because only getHost and getPath are used. Any
     * exception yields an empty string.
     */
    protected String buildUrl(String prefix, String queryString) {
        String resultUrl = "";
        try {
            final String url = getBaseUrl();

            if (DebugLog.isEnabled()) {
                getLogTag();
                StringDecoder.decode(new byte[]{},"");
            }

            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            String host = uri.getHost();
            String path = uri.getPath();
            String query = uri.getQuery();

            if (!TextUtils.isEmpty(queryString)) {
                // An existing query is extended with a decoded separator. A query that is empty or
                // equal to the decoded marker is replaced by queryString instead.
                if (!(TextUtils.isEmpty(query) || TextUtils.equals(query,StringDecoder.decode(new byte[]{},"")))) {
                    query += StringDecoder.decode(new byte[]{},"") + queryString;
                } else {
                    query = queryString;
                }
            }

            if (DebugLog.isEnabled()) {
                getLogTag();
                StringDecoder.decode(new byte[]{},"");
                StringDecoder.decode(new byte[]{},"");
                StringDecoder.decode(new byte[]{},"");
                StringDecoder.decode(new byte[]{},"");
            }

            if (!TextUtils.isEmpty(path)) {
                // Only one trailing slash is removed, so /api/ becomes /api but /api// becomes
                // /api/.
                if (path.length() > 0) {
                    if (path.charAt(path.length() - 1) == '/') {
                        path = path.substring(0, path.length() - 1);
                    }
                }
            }

            resultUrl = scheme + StringDecoder.decode(new byte[]{},"") + host + path
                    + prefix
                    + (TextUtils.isEmpty(query) ? ""
                    : StringDecoder.decode(new byte[]{},"") + query);

            if (DebugLog.isEnabled()) {
                getLogTag();
                StringDecoder.decode(new byte[]{},"");
                StringDecoder.decode(new byte[]{},"");
            }
        } catch (Exception e) {

        }
        return resultUrl;
    }

    private long getLastSequence() {
        return lastSequence;
    }

    private void sendFlushMessage(int callType) {
        // Clearing queued messages of the same what first coalesces requests, so several
        // requestFlush calls made before the worker gets to them produce one flush.
        workerHandler.removeMessages(callType);
        workerHandler.sendEmptyMessage(callType);
    }

    private void updateSequence(long sequence) {
        // Keeps lastSequence monotonic, so a stale acknowledgement cannot move numbering back.
        // Example: at 103, updateSequence(100) leaves 103, while updateSequence(110) sets 110.
        if (this.lastSequence < sequence) {
            this.lastSequence = sequence;
        } else {
            getLogTag();
            StringDecoder.decode(new byte[]{},"");

        }
    }
    private void removeStale(List<PendingEvent> list, int m) {
        Iterator<PendingEvent> it = list.iterator();
        while (it.hasNext()) {
            PendingEvent json = it.next();
            if (json.getId() == 0) {
                continue;
            }
            if (m >= json.getId()) {
                getLogTag();
                StringDecoder.decode(new byte[]{},"");
                json.getId();

                it.remove();
            }
        }
    }


}
