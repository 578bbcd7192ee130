package com.google.android.datatransport.runtime;

/** Stand-in for Google datatransport's event (scrambled name kept): a named payload. */
public class f_2 {
    private final String transportName;
    private final byte[] payload;

    public f_2(String transportName, byte[] payload) {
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
