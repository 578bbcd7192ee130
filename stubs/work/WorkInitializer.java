package work;

import com.google.android.datatransport.runtime.m_2;

/** Stand-in for Google datatransport's work scheduler: asks for an upload of a context's events. */
public interface WorkInitializer {
    void schedule(m_2 context, int attempt);
}
