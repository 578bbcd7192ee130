package com.google.android.datatransport.runtime;

/** Stand-in for Google datatransport's EventInternal: a named payload. */
public class EventInternal {
    private final String transportName;
    private final byte[] payload;

    public EventInternal(String transportName, byte[] payload) {
        this.transportName = transportName;
        this.payload = payload;
    }

    public String getTransportName() {
        return transportName;
    }

    public byte[] getPayload() {
        return payload;
    }
}
