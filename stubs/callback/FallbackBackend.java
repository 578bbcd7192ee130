package callback;

/** Part of the game-server client stand-in (push.client.PushClient): gets each push the server sends. */
public abstract class FallbackBackend {

    public abstract void onMessage(String message);
}
