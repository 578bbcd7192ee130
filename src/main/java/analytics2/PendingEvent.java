/*
 * Holds one event waiting to be sent. The name, payload and creation time are fixed when the
 * object is built; the id, send count and request id stay open for the uploader to set later.
 */
package analytics2;

import payload.EventPayload;

/** One queued event: its name and payload, and the id and send count the uploader gives it. */
public class PendingEvent {

    private final String name;
    private final EventPayload payload;
    /**
     * Taken from the wall clock at construction, so it records when the event was queued rather
     * than when it is sent.
     */
    private final long timestamp = System.currentTimeMillis();
    private long id;
    private int sendCount;
    /**
     * Starts empty, so getData returns "" rather than null until setRequestId gives it a value.
     */
    private String requestId = "";

    public PendingEvent(String name, EventPayload payload) {
        this.name = name;
        this.payload = payload;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getSendCount() {
        return sendCount;
    }

    public void setSendCount(int sendCount) {
        this.sendCount = sendCount;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the request id, not anything from the payload.
     */
    public String getData() {
        return requestId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public EventPayload getPayload() {
        return payload;
    }
}
