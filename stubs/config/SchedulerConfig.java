package config;

/** Stand-in for Google datatransport's backend registry, in the scheduler's config slot. */
public interface SchedulerConfig {
    boolean hasBackend(String name);
}
