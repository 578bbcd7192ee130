/*
 * Queues analytics events and uploads them in batches on a dedicated handler thread. enqueue adds
 * each event to a shared, locked list and posts message 1. The worker then runs flushEvents, which
 * drains the list only when the network is up and a stored value exists. sendBatch builds the JSON
 * through buildPayload, posts it and puts the events back in the queue on failure. start must run
 * before enqueue or scheduleFlush, because it creates the handler. Message ids come from a
 * persisted counter that is fetched from the server when none is stored.
 */
package analytics2;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import payload.EventPayload;
import app.identity.AppUtils;
import app.identity.StoredValues;
import net.HttpClient;
import codec.StringDecoder;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class EventUploader {

    private static String tag = StringDecoder.decode(new byte[]{}, "");
    private Context context;
    private HandlerThread workerThread;
    private Handler handler;
    /**
     * Shared between enqueue callers and the worker thread, so every read or change synchronizes
     * on the list itself.
     */
    private final List<PendingEvent> pendingEvents = new LinkedList<>();

    EventUploader() {
        this.context = AppContext.getAppContext();
    }

    public void start() {
        workerThread = new HandlerThread(StringDecoder.decode(new byte[]{}, ""));
        workerThread.start();
        handler = new Handler(workerThread.getLooper()) {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    flushEvents();
                }
            }
        };
    }

    void stop() {
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
        }

        if (null != workerThread) {
            workerThread.quit();
        }
    }

    /**
     * Removing queued copies first leaves at most one pending message of that kind, so a burst of
     * enqueue calls collapses into few flushes.
     */
    void scheduleFlush(int what) {
        handler.removeMessages(what);
        handler.sendEmptyMessage(what);
    }

    void enqueue(String event_id, EventPayload eventPayload) {
        synchronized (pendingEvents) {
            pendingEvents.add(new PendingEvent(event_id, eventPayload));
        }

        DebugLog.log(tag, StringDecoder.decode(new byte[]{}, ""));
        scheduleFlush(1);
    }

    private void flushEvents() {
        // When this check fails the events stay in the list and nothing reschedules a flush, so
        // they wait for the next enqueue to post one.
        if (!DeviceInfo.isNetworkConnected(context) ||
                TextUtils.isEmpty(StoredValues.getStoredValue())) {
            DebugLog.log(tag,
                    StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        List<PendingEvent> eventsToSend;

        synchronized (pendingEvents) {
            if (0 == pendingEvents.size()) {
                return;
            }
            // Copying and clearing under the lock lets enqueue keep adding while the network calls
            // below run without holding it.
            eventsToSend = new LinkedList<>(pendingEvents);
            pendingEvents.clear();
        }

        sendBatch(eventsToSend);
    }

    private void sendBatch(List<PendingEvent> events) {

        // Records which events had no id before this attempt, since buildPayload assigns ids in
        // place and the -1 branch must undo exactly those.
        List<PendingEvent> failedEvents = new LinkedList<>();
        for (PendingEvent event : events) {
            if (0 == event.getId()) {
                failedEvents.add(event);
            }
        }

        JSONObject jsonObject = buildPayload(events);

        if (null == jsonObject) {
            DebugLog.log(tag,
                    StringDecoder.decode(new byte[]{}, ""));
            synchronized (pendingEvents) {
                // Inserting at index 0 keeps the failed batch ahead of events enqueued in the
                // meantime, so order is preserved.
                pendingEvents.addAll(0, events);
            }
            return;
        }

        String ss = jsonObject.toString();
        DebugLog.log(tag, StringDecoder.decode(new byte[]{}, "") + ss);
        String result = HttpClient.send(buildUrl(StringDecoder.decode(new byte[]{}, "")), ss);
        // A null reply counts as a transport failure and the whole batch is requeued with its
        // newly assigned ids, which buildPayload keeps on retry because it only numbers events
        // whose id is 0.
        if (null == result) {
            DebugLog.log(tag,
                    StringDecoder.decode(new byte[]{}, "") + ss);
            synchronized (pendingEvents) {
                pendingEvents.addAll(0, events);
            }
            return;
        }
        JSONObject resultObj;
        try {
            resultObj = new JSONObject(result);
            int errorCode = resultObj.getInt(StringDecoder.decode(new byte[]{}, ""));
            DebugLog.log(tag,
                    StringDecoder.decode(new byte[]{}, "") + result);

            if (0 != errorCode) {
                Log.e(tag,
                        StringDecoder.decode(new byte[]{}, "") + result);
            }
            // Events that already had ids before this batch are not requeued here, and an error
            // code other than 0 or -1 is only logged, so that batch is dropped.
            if (-1 == errorCode) {
                // reset the stored id and requeue the events that had no id before this batch
                saveMsgId(0);
                for (PendingEvent e : failedEvents) {
                    e.setId(0);
                }
                synchronized (pendingEvents) {
                    pendingEvents.addAll(0, failedEvents);
                }
            }
        } catch (JSONException e2) {
            // A reply that is not JSON or lacks the code key lands here, and the batch is dropped
            // rather than requeued.
            e2.printStackTrace();
        }
    }

    /**
     * The base URL is read from a stored preference, defaulting to empty, and the endpoint is
     * appended directly.
     */
    private String buildUrl(String endpoint) {
        return AppUtils.loadString(context,
                StringDecoder.decode(new byte[]{}, ""), "") + endpoint;
    }

    private long loadLastMsgId() {
        return AppUtils.loadLong(context, StringDecoder.decode(new byte[]{}, ""), 0);
    }

    private void saveMsgId(long msgId) {
        AppUtils.saveLong(context, StringDecoder.decode(new byte[]{}, ""), msgId);
    }

    /**
     * Numbers each event whose id is 0 upward from the last stored id. For example, stored 41 with
     * three new events gives ids 42, 43 and 44, sends 42 as the first id and saves 44. If the
     * middle event already had id 7, the ids are 42, 7 and 43, and 43 is saved. A null return
     * tells sendBatch to requeue the batch.
     */
    private JSONObject buildPayload(List<PendingEvent> events) {
        String appKey = StoredValues.getStoredValue();
        int reportTimeStamp = AppUtils.currentUnixTime();

        JSONObject ret = new JSONObject();
        JSONArray eventsArrayObj = new JSONArray();
        try {
            long msgId = loadLastMsgId();
            if (0 == msgId) {
                // no stored id yet: ask the server for one
                JSONObject parameters = new JSONObject();
                parameters.put(StringDecoder.decode(new byte[]{}, ""), appKey);
                DebugLog.log(tag,
                        StringDecoder.decode(new byte[]{}, ""));
                String result = HttpClient.send(buildUrl(StringDecoder.decode(new byte[]{}, "")),
                        parameters.toString());
                if (null == result) {
                    DebugLog.log(tag,
                            StringDecoder.decode(new byte[]{}, ""));
                    return null;
                }
                JSONObject resultObj = new JSONObject(result);
                // optInt yields 0 when the key is absent, so a reply with no code is treated as
                // success. optLong below likewise gives 0 for a missing id.
                int errorCode = resultObj.optInt(StringDecoder.decode(new byte[]{}, ""));

                if (0 != errorCode) {
                    DebugLog.log(tag,
                            StringDecoder.decode(new byte[]{}, "") + errorCode);
                    return null;
                }
                msgId = resultObj.optLong(StringDecoder.decode(new byte[]{}, ""));
            }

            String msgIdKey = StringDecoder.decode(new byte[]{}, "");
            // This is the id the next unnumbered event receives. It is reported at the top level
            // even when every event already carries an id.
            long firstMsgId = msgId + 1;
            ret.put(msgIdKey, firstMsgId);
            DebugLog.log(tag,
                    StringDecoder.decode(new byte[]{}, "") + firstMsgId + StringDecoder.decode(new byte[]{}, "") + events.size());


            for (PendingEvent one : events) {
                if (0 == one.getId()) {
                    msgId += 1;
                    one.setId(msgId);
                }
                JSONObject oneEventObj = new JSONObject();
                oneEventObj.put(StringDecoder.decode(new byte[]{}, ""), one.getId());
                oneEventObj.put(StringDecoder.decode(new byte[]{}, ""), one.getName());
                oneEventObj.put(StringDecoder.decode(new byte[]{}, ""), one.getData());
                oneEventObj.put(StringDecoder.decode(new byte[]{}, ""), one.getPayload().toJson());

                eventsArrayObj.put(oneEventObj);
            }
            // Saving before the upload means ids are consumed even if the send fails. Only a -1
            // reply in sendBatch resets the stored counter to 0.
            saveMsgId(msgId);

            ret.put(StringDecoder.decode(new byte[]{}, ""), reportTimeStamp);
            ret.put(StringDecoder.decode(new byte[]{}, ""), appKey);
            ret.put(StringDecoder.decode(new byte[]{}, ""), eventsArrayObj);

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return ret;
    }
}
