package app.core2;

import app.StringCallback;

/** Holds the callback that hears the result of a page the app opens for the game. */
public class PageLauncher {

    private static final PageLauncher instance = new PageLauncher();

    private StringCallback callback;

    public static PageLauncher getInstance() {
        return instance;
    }

    public void setCallback(StringCallback callback) {
        this.callback = callback;
    }
}
