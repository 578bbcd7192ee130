package com.google.android.datatransport.runtime.synchronization;

/** Stand-in for Google datatransport's SynchronizationGuard: runs a critical section. */
public interface SynchronizationGuard {
    void runCriticalSection(Runnable section);
}
