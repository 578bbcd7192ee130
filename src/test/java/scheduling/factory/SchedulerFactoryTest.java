/*
 * Tests a Scheduler that SchedulerFactory builds from five supplied parts, each of which only
 * writes to a log. An accepted backend's event goes through the lock, the store and the work step
 * in that order and gets a null result. A refused backend gets an IllegalArgumentException and
 * adds nothing to the log.
 */
package scheduling.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class SchedulerFactoryTest {

    @Test
    public void builtSchedulerStoresTheEventForAKnownBackendAndRefusesAnUnknownOne() {
        List<String> log = new ArrayList<>();
        List<Exception> results = new ArrayList<>();
        // Runnable::run executes inline, so both schedule calls finish before the assertions;
        // "cct"::equals makes "cct" the only name that passes.
        SchedulerFactory factory = SchedulerFactory.create(
                () -> Runnable::run,
                () -> "cct"::equals,
                () -> (context, attempt) -> log.add("work " + context.getBackendName() + " " + attempt),
                () -> (context, event) -> log.add("store " + event.getTransportName()),
                () -> section -> { log.add("lock"); section.run(); });

        Scheduler scheduler = factory.get();
        scheduler.schedule(new TransportContext("cct"), new EventInternal("events", new byte[]{1}), results::add);
        scheduler.schedule(new TransportContext("other"), new EventInternal("events", new byte[]{2}), results::add);

        assertEquals(List.of("lock", "store events", "work cct 1"), log);
        assertNull(results.get(0));
        assertTrue(results.get(1) instanceof IllegalArgumentException);
    }
}
