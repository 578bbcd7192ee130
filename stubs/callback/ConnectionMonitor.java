package callback;

/** Part of the game-server client stand-in (push.client.PushClient): told when the connection fails. */
public interface ConnectionMonitor {

    void onError();
}
