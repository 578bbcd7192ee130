package com.google.android.datatransport.runtime.scheduling;

import com.google.android.datatransport.TransportScheduleCallback;
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.backends.BackendRegistry;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import scheduling.factory.Scheduler;

import java.util.concurrent.Executor;

/**
 * Stand-in for Google datatransport's DefaultScheduler: on its executor it finds the event's backend,
 * stores the event and asks for an upload under the guard, and tells the callback.
 */
public class DefaultScheduler implements Scheduler {
    private final Executor executor;
    private final BackendRegistry backendRegistry;
    private final WorkScheduler workScheduler;
    private final EventStore eventStore;
    private final SynchronizationGuard guard;

    public DefaultScheduler(Executor executor, BackendRegistry backendRegistry, WorkScheduler workScheduler,
            EventStore eventStore, SynchronizationGuard guard) {
        this.executor = executor;
        this.backendRegistry = backendRegistry;
        this.workScheduler = workScheduler;
        this.eventStore = eventStore;
        this.guard = guard;
    }

    @Override
    public void schedule(TransportContext context, EventInternal event, TransportScheduleCallback callback) {
        // The event is stored as given, not decorated by a backend, and an exception from the
        // store, work scheduler or guard never reaches the callback, unlike datatransport, which
        // reports it there.
        executor.execute(() -> {
            if (!backendRegistry.hasBackend(context.getBackendName())) {
                callback.onSchedule(new IllegalArgumentException("no backend " + context.getBackendName()));
                return;
            }
            guard.runCriticalSection(() -> {
                eventStore.persist(context, event);
                workScheduler.schedule(context, 1);
            });
            callback.onSchedule(null);
        });
    }
}
