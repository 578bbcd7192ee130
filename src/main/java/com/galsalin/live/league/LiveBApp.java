/*
 * Application subclass that installs MultiDex, initializes the Toaster library, exposes itself
 * through a static getter and opens the private bigbang preferences. On Android 9 and later it
 * also gives WebView a per-process data directory suffix in secondary processes.
 */
package com.galsalin.live.league;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.webkit.WebView;

import androidx.multidex.MultiDex;

import com.hjq.toast.Toaster;

import org.base.app.core.BaseApplication;

public class LiveBApp extends BaseApplication {
    private static  LiveBApp sApplicationContext;
    public static LiveBApp getAppContext() {
        return sApplicationContext;
    }
    public SharedPreferences sharedPreferences;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed here, before onCreate, so classes in secondary dex files can
        // load on older platforms.
        MultiDex.install(this);
    }

    /**
     * Opens the file on each call instead of returning the cached sharedPreferences field.
     */
    public SharedPreferences getSharedPreferences() {
        return getSharedPreferences("bigbang", Context.MODE_PRIVATE);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Toaster.init(this);
         // Null until onCreate runs, so getAppContext returns null if called earlier.
         sApplicationContext=this;
        sharedPreferences = getSharedPreferences("bigbang", MODE_PRIVATE);
        //解决android9+禁止了运行一个或者一个以上的进程使用同一个数据目录
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            //获取当前进程的名字
            String processName = Application.getProcessName();
            //获取包名
            String pkg = getPackageName();
            //不是主进程
            if (!pkg.equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }
}
