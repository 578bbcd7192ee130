/*
 * Object provider that builds a new Play Core AppUpdateManager on each provide call, taking its
 * Context from the wrapped provider.
 */
package appupdate.factory;

import android.content.Context;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.ContextProvider;

import core.ObjectProvider;

public final class AppUpdateManagerFactory implements ObjectProvider {
    private final ObjectProvider managerProvider;

    public AppUpdateManagerFactory(ObjectProvider managerProvider) {
        this.managerProvider = managerProvider;
    }

    @Override
    public final Object provide() {
        // The wrapped provider must be a ContextProvider; any other type throws ClassCastException
        // here.
        Context context = ((ContextProvider) managerProvider).getContext();
        return new AppUpdateManager(context);
    }
}
