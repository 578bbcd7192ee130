package com.google.android.datatransport.runtime;

/** Stand-in for Google datatransport's transport context (scrambled name kept): the backend an event goes to. */
public class m_2 {
    private final String backendName;

    public m_2(String backendName) {
        this.backendName = backendName;
    }

    public String getBackendName() {
        return backendName;
    }
}
