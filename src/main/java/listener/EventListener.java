package listener;

/** A listener on the app's event bus (eventbus.EventBus). */
public interface EventListener {

    void onEvent(int event, Object arg);
}
