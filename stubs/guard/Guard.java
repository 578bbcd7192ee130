package guard;

/** Stand-in for Google datatransport's synchronization guard: runs a critical section. */
public interface Guard {
    void runCriticalSection(Runnable section);
}
