/*
 * Sends values from Java to the game's script. Each method builds a call string of the form
 * AdManager.member(argument) and evaluates it through the Cocos2d-x JavaScript bridge. Strings are
 * quoted as JSON literals, booleans are written as true or false, and lists are turned into JSON
 * by the SDK manager's toJson.
 */
package app.bridge;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

import java.util.List;

import app.bootstrap.SdkInitializer;

/**
 * The app's bridge to the game: hands each value to the game's script object of the same name through
 * the engine (a call of AdManager.member(value) in the game).
 */
public class AdManager {

    private static final AdManager instance = new AdManager();

    public static AdManager getInstance() {
        return instance;
    }

    public void pushData(String data) {
        // Quoting keeps the argument a single string literal: a value such as He said "hi" becomes
        // "He said \"hi\"".
        toGame("pushData", JSONObject.quote(data));
    }

    public void updateConsent(boolean granted) {
        toGame("updateConsent", String.valueOf(granted));
    }

    public void setToken(String token) {
        toGame("setToken", JSONObject.quote(token));
    }

    public void setInAppProducts(List<?> products) {
        // The toJson output is inserted unquoted, so it must itself be a valid script expression.
        toGame("setInAppProducts", SdkInitializer.getManager().toJson(products));
    }

    public void setSubscriptionProducts(List<?> products) {
        toGame("setSubscriptionProducts", SdkInitializer.getManager().toJson(products));
    }

    public void deliverPurchases(List<?> purchases) {
        toGame("deliverPurchases", SdkInitializer.getManager().toJson(purchases));
    }

    public void deliverSubscriptions(List<?> subscriptions) {
        toGame("deliverSubscriptions", SdkInitializer.getManager().toJson(subscriptions));
    }

    public void notifyResult(String message) {
        toGame("notifyResult", JSONObject.quote(message));
    }

    private void toGame(String member, String argument) {
        // Every call is evaluated as script text, so the argument must already be valid script.
        Cocos2dxJavascriptJavaBridge.evalString("AdManager." + member + "(" + argument + ")");
    }
}
