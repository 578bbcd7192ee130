package session;

import app.bridge.AdManager;
import eventbus.EventBus;
import listener.EventListener;
import response.RequestResult;

/** Hands the game server's pushes (event 8 on the bus) to the game. */
public class PushRegistry implements EventListener {

    private static final PushRegistry instance = new PushRegistry();

    public static PushRegistry getInstance() {
        return instance;
    }

    public void register() {
        EventBus.getInstance().register(this, 8);
    }

    @Override
    public void onEvent(int event, Object arg) {
        AdManager.getInstance().pushData(((RequestResult) arg).body);
    }
}
