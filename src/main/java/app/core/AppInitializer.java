/*
 * Runs the application's start-up sequence through one initialize call. It sets up WebView
 * storage, shared state and configuration, then starts analytics and install-referrer work. After
 * that it runs two checks that can end the process. A failing check shows a toast and schedules
 * System.exit(1) on the main handler five seconds later, so start-up goes on in the meantime and
 * the lifecycle callbacks still get registered.
 */
package app.core;

import app.bootstrap.AppConfig;
import app.bootstrap.AppState;
import app.bootstrap.SdkInitializer;
import app.config.ConfigManager;
import app.referrer.InstallReferrerManager;
import app.util.FlagStore;

import analytics2.SdkConfig;

import android.app.Application;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;
import android.widget.Toast;

public class AppInitializer {

    private static String logTag = codec.StringDecoder.decode(new byte[] {}, "");

    private void fixWebViewDataDirectory(Application application) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = Application.getProcessName();
            String packageName = application.getPackageName();
            // From Android P on, processes may not share a WebView data directory. Secondary
            // processes therefore use their process name as a suffix, while the main process keeps
            // the default directory.
            if (!packageName.equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }

    private void showCrashAndExit(Application application) {
        // The exit is scheduled only when AppConfig reports a known brand; in every other case
        // this method does nothing.
        if (AppConfig.hasKnownBrand()) {
            Log.e(logTag, codec.StringDecoder.decode(new byte[] {}, ""));
            Toast.makeText(application, codec.StringDecoder.decode(new byte[] {}, ""), Toast.LENGTH_LONG).show();

            // The 5000 ms delay keeps the long toast on screen before the process exits.
            AppState.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    System.exit(1);
                }
            }, 5000);
        }
    }

    private void registerLifecycleCallbacks(Application application) {
        application.registerActivityLifecycleCallbacks(new lifecycle.LifecycleCallbacks());
    }

    private void verifyAppIdentity(Application application) {
        String appIdentity = analytics2.AppInfo.getApkComment(application);
        // Compares the APK comment with the configured region. TextUtils.equals treats two nulls
        // as equal, so a missing comment passes only when the region is also null.
        if (!TextUtils.equals(appIdentity, ConfigManager.getInstance().getRegion())) {
            String content = codec.StringDecoder.decode(new byte[] {}, "") + appIdentity +
                    codec.StringDecoder.decode(new byte[] {}, "") +
                    ConfigManager.getInstance().getRegion();

            Log.e(logTag, content);
            Toast.makeText(application, content, Toast.LENGTH_LONG).show();

            AppState.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    System.exit(1);
                }
            }, 5000);
        }
    }

    public void initialize(Application application) {
        FlagStore.setEnabled(false);
        fixWebViewDataDirectory(application);
        AppState.initialize(application);
        // refresh has to run before SdkConfig.init, because init reads the domains and region from
        // ConfigManager.
        ConfigManager.getInstance().refresh();
        SdkConfig.getInstance().init(application, ConfigManager.getInstance().getDomains(), AppConfig.getAnalyticsAppKey(), ConfigManager.getInstance().getRegion());
        InstallReferrerManager.getInstance().connect(application);
        // Release mode is the inverse of the application's debuggable flag.
        boolean ifRelease = !analytics2.AppInfo.isDebuggable(application);
        SdkInitializer.start(application, ifRelease);
        // Both checks run after the SDK has started, so analytics is already set up when a failing
        // check schedules the exit.
        showCrashAndExit(application);
        verifyAppIdentity(application);
        registerLifecycleCallbacks(application);
    }
}
