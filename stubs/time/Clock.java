package time;

import com.google.android.datatransport.runtime.f_2;
import com.google.android.datatransport.runtime.m_2;

/** Stand-in for Google datatransport's event store, in the scheduler's clock slot (G.md). */
public interface Clock {
    void persist(m_2 context, f_2 event);
}
