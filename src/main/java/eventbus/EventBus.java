/*
 * Listeners register under an int event number, and post calls every listener of that number in
 * registration order, on the caller's thread. The concurrent map and copy-on-write lists let
 * registering and posting happen on different threads. A post iterates a snapshot of the list, so
 * a listener added during a post hears only later posts.
 */
package eventbus;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import listener.EventListener;

/** The app's one event bus: each event goes, by its number, to the listeners registered for it. */
public class EventBus {

    private static final EventBus instance = new EventBus();

    private final Map<Integer, List<EventListener>> listeners = new ConcurrentHashMap<>();

    public static EventBus getInstance() {
        return instance;
    }

    public void register(EventListener listener, int event) {
        List<EventListener> list = listeners.computeIfAbsent(event, k -> new CopyOnWriteArrayList<>());
        // Registering the same listener twice for one event keeps it once; it can still be
        // registered under several different events.
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public void post(int event, Object arg) {
        List<EventListener> list = listeners.get(event);
        // An event that nobody registered for is dropped.
        if (list != null) {
            for (EventListener listener : list) {
                listener.onEvent(event, arg);
            }
        }
    }
}
