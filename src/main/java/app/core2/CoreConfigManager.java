package app.core2;

import app.bridge.AdManager;
import eventbus.EventBus;
import listener.EventListener;
import response.RequestResult;

/** Hands the replies to the connection's startup queries (event 9 on the bus) to the game. */
public class CoreConfigManager implements EventListener {

    private static final CoreConfigManager instance = new CoreConfigManager();

    public static CoreConfigManager getInstance() {
        return instance;
    }

    public void register() {
        EventBus.getInstance().register(this, 9);
    }

    @Override
    public void onEvent(int event, Object arg) {
        AdManager.getInstance().pushData(((RequestResult) arg).body);
    }
}
