package com.google.android.datatransport.runtime.scheduling;

import com.google.android.datatransport.runtime.f_2;
import com.google.android.datatransport.runtime.m_2;

import callback.ScheduleCallback;
import config.SchedulerConfig;
import guard.Guard;
import scheduling.factory.Scheduler;
import time.Clock;
import work.WorkInitializer;

import java.util.concurrent.Executor;

/**
 * Stand-in for Google datatransport's default scheduler (scrambled name kept): on its executor it finds
 * the event's backend, stores the event and asks for an upload under the guard, and tells the callback.
 */
public class a_2 implements Scheduler {
    private final Executor executor;
    private final SchedulerConfig backends;
    private final WorkInitializer work;
    private final Clock store;
    private final Guard guard;

    public a_2(Executor executor, SchedulerConfig backends, WorkInitializer work, Clock store, Guard guard) {
        this.executor = executor;
        this.backends = backends;
        this.work = work;
        this.store = store;
        this.guard = guard;
    }

    @Override
    public void schedule(m_2 context, f_2 event, ScheduleCallback callback) {
        executor.execute(() -> {
            if (!backends.hasBackend(context.getBackendName())) {
                callback.onSchedule(new IllegalArgumentException("no backend " + context.getBackendName()));
                return;
            }
            guard.runCriticalSection(() -> {
                store.persist(context, event);
                work.schedule(context, 1);
            });
            callback.onSchedule(null);
        });
    }
}
