package appupdate.factory;

import android.content.Context;

import com.google.android.play.core.appupdate.g_2;
import com.google.android.play.core.appupdate.m_2;

import core.ObjectProvider;

public final class AppUpdateManagerFactory implements ObjectProvider {
    private final ObjectProvider managerProvider;

    public AppUpdateManagerFactory(ObjectProvider managerProvider) {
        this.managerProvider = managerProvider;
    }

    @Override
    public final Object provide() {
        Context context = ((m_2) managerProvider).a();
        return new g_2(context);
    }
}
