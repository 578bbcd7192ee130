package com.google.android.datatransport.runtime.scheduling.persistence;

import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;

/** Stand-in for Google datatransport's EventStore: keeps an event for its context. */
public interface EventStore {
    void persist(TransportContext context, EventInternal event);
}
