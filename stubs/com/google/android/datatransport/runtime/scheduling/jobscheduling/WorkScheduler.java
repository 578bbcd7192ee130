package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import com.google.android.datatransport.runtime.TransportContext;

/** Stand-in for Google datatransport's WorkScheduler: asks for an upload of a context's events. */
public interface WorkScheduler {
    void schedule(TransportContext context, int attempt);
}
