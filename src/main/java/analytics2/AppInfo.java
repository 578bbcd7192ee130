/*
 * Static helpers that read facts about the running app from the package manager, the build
 * constants and the default locale. getVersionCode and getVersionName both rely on getPackageInfo,
 * which looks up the current package with no flags. getApkComment opens the installed APK as a zip
 * archive to read its comment.
 */
package analytics2;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.zip.ZipFile;

import codec.StringDecoder;

public class AppInfo {
    public static int getVersionCode(Context context) {
        int versionCode = 0;
        try {
            // From API 28 the long version code is used. It is turned into text and parsed as an
            // int, so a code beyond int range ends in the catch, as a null package info does, and
            // 0 is returned.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                versionCode = Integer.parseInt(String.valueOf(getPackageInfo(context).getLongVersionCode()));
            } else {
                versionCode = Integer.parseInt(String.valueOf(getPackageInfo(context).versionCode));
            }
        } catch (Exception e) {
        }

        return versionCode;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 获取应用包名
     *
     * @param context
     * @return
     */
    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * 返回包信息
     *
     * @param context
     * @return
     */
    public static PackageInfo getPackageInfo(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager
                    .getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo;
    }

    public static boolean isDebuggable(Context mContext) {
        int flags = mContext.getApplicationInfo().flags;
        return (flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static String getVersionName(Context context) {
        return getPackageInfo(context).versionName;
    }

    public static String getLanguage() {
        Locale l = Locale.getDefault();
        String sLanguage = l.getLanguage();
        return sLanguage;
    }

    public static String getApkComment(Context context) {
        // 获取应用程序的apk包的完整路径
        File apk = new File(context.getPackageCodePath());
        try {
            // Before KitKat, or when the APK cannot be read, the decoded default text is returned
            // instead of the archive comment.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                ZipFile apkZip = new ZipFile(apk);
                String comment = apkZip.getComment();
                return comment;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return StringDecoder.decode(new byte[]{},"");
    }
}
