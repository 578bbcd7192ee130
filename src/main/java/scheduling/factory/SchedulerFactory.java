/*
 * Dagger factory for the data transport DefaultScheduler. It holds a provider for each of the five
 * dependencies: executor, backend registry, work scheduler, event store and synchronization guard.
 * Each get call resolves all five and builds a new scheduler through newInstance, while
 * newInstance lets callers that already hold the dependencies skip the providers.
 */
package scheduling.factory;

import com.google.android.datatransport.runtime.backends.BackendRegistry;
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import dagger.internal.Factory;
import javax.inject.Provider;

import java.util.concurrent.Executor;

public final class SchedulerFactory implements Factory<DefaultScheduler> {
    private final Provider<Executor> executor;
    private final Provider<BackendRegistry> backendRegistry;
    private final Provider<WorkScheduler> workScheduler;
    private final Provider<EventStore> eventStore;
    private final Provider<SynchronizationGuard> guard;

    public SchedulerFactory(Provider<Executor> executor, Provider<BackendRegistry> backendRegistry, Provider<WorkScheduler> workScheduler, Provider<EventStore> eventStore, Provider<SynchronizationGuard> guard) {
        this.executor = executor;
        this.backendRegistry = backendRegistry;
        this.workScheduler = workScheduler;
        this.eventStore = eventStore;
        this.guard = guard;
    }

    /**
     * Static entry point equivalent to the constructor; it stores the providers without resolving
     * any of them.
     */
    public static SchedulerFactory create(Provider<Executor> executor, Provider<BackendRegistry> backendRegistry, Provider<WorkScheduler> workScheduler, Provider<EventStore> eventStore, Provider<SynchronizationGuard> guard) {
        return new SchedulerFactory(executor, backendRegistry, workScheduler, eventStore, guard);
    }

    /**
     * Arguments go to the DefaultScheduler constructor in the same order; the five types all
     * differ, so a misordered call fails to compile.
     */
    public static DefaultScheduler newInstance(Executor executor, BackendRegistry backendRegistry, WorkScheduler workScheduler, EventStore eventStore, SynchronizationGuard guard) {
        return new DefaultScheduler(executor, backendRegistry, workScheduler, eventStore, guard);
    }

    @Override
    public DefaultScheduler get() {
        // Providers are read on every call, so each get yields a fresh DefaultScheduler; any
        // sharing of dependencies depends on the providers themselves, not on this factory.
        return newInstance(executor.get(), backendRegistry.get(), workScheduler.get(), eventStore.get(), guard.get());
    }
}
