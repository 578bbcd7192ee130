package app.bridge;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

import java.util.List;

import sdk.SdkManager;

/**
 * The app's bridge to the game: hands each value to the game's script object of the same name through
 * the engine (a call of AdManager.member(value) in the game).
 */
public class AdManager {

    private static final AdManager instance = new AdManager();

    private final SdkManager json = new SdkManager();

    public boolean paused;

    public static AdManager getInstance() {
        return instance;
    }

    public void pushData(String data) {
        toGame("pushData", JSONObject.quote(data));
    }

    public void updateConsent(boolean granted) {
        toGame("updateConsent", String.valueOf(granted));
    }

    public void setToken(String token) {
        toGame("setToken", JSONObject.quote(token));
    }

    public void setInAppProducts(List<?> products) {
        toGame("setInAppProducts", json.toJson(products));
    }

    public void setSubscriptionProducts(List<?> products) {
        toGame("setSubscriptionProducts", json.toJson(products));
    }

    public void deliverPurchases(List<?> purchases) {
        toGame("deliverPurchases", json.toJson(purchases));
    }

    public void deliverSubscriptions(List<?> subscriptions) {
        toGame("deliverSubscriptions", json.toJson(subscriptions));
    }

    public void notifyResult(String message) {
        toGame("notifyResult", JSONObject.quote(message));
    }

    private void toGame(String member, String argument) {
        Cocos2dxJavascriptJavaBridge.evalString("AdManager." + member + "(" + argument + ")");
    }
}
