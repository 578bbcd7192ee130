package listeners;

/** Told of each new state of a running operation. */
public interface StateListener<StateT> {

    void onStateUpdate(StateT state);
}
