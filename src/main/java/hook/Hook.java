package hook;

/** Hears the pop-up ads' events; each call carries the event as JSON text. */
public interface Hook {
    void onShown(String event);

    void onHidden(String event);

    void onClick(String event);

    void onDismissed(String event);
}
