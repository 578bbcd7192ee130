package com.google.android.datatransport.runtime.backends;

/** Stand-in for Google datatransport's BackendRegistry: whether a backend of that name is known. */
public interface BackendRegistry {
    boolean hasBackend(String name);
}
