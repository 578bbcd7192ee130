package com.lorvolix.bruce

import android.app.ActivityManager
import android.content.Context
import android.graphics.Point
import android.net.ConnectivityManager
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.Display
import android.view.WindowManager
import kotlin.jvm.JvmStatic
import org.cocos2dx.lib.Cocos2dxActivity
import org.json.JSONObject
import java.io.File
import java.lang.reflect.Method
import java.net.NetworkInterface
import java.util.Collections
import java.util.Currency
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Gathers device, locale and network facts for the encrypted request parameters.
 */
object DeviceInfo {
    
    @JvmStatic
    @Throws(Exception::class)
    fun buildDeviceParams(): String {
        val context = ActivityHolder.activity
        val paramsMap = HashMap<String, Any?>()
        
        // Queried but not included in the parameters
        getUid()
        
        paramsMap["sdk_ver"] = getSdkVersion()
        paramsMap["os_ver"] = getOsVersion()
        paramsMap["lang"] = getLocaleTag()
        paramsMap["mrf"] = getManufacturer()
        paramsMap["model"] = getModel()
        paramsMap["network"] = getNetworkType(context)
        paramsMap["resolution"] = getScreenResolution(context)
        paramsMap["root"] = getRootStatus()
        paramsMap["tz"] = getTimeZoneName()
        paramsMap["imsi"] = getImsi(context)
        paramsMap["network_config"] = getProxyAndVpnStatus()
        paramsMap["aid"] = getAndroidId()
        paramsMap["pg_ver"] = "1.0.0"
        paramsMap["uid"] = ""
        // Current time in milliseconds since the epoch, as a decimal string.
        paramsMap["pg_t"] = Date().time.toString()
        paramsMap["pg_sha"] = CryptoUtils.getSignatureSha(context)
        paramsMap["pg_md5"] = CryptoUtils.getSignatureMd5()
        paramsMap["private"] = false
        paramsMap["isWawa"] = "1"
        paramsMap["channel"] = "wawa"
        paramsMap["langCode"] = getLanguageCode()
        paramsMap["country"] = getCountry()
        paramsMap["local"] = getLocaleName()
        paramsMap["currencySymbol"] = getCurrencySymbol()
        paramsMap["currency"] = getCurrencyCode()

        val jsonObject = JSONObject(paramsMap)
        return CryptoUtils.encrypt3Des(jsonObject.toString())
    }

    /**
     * Produces List.toString output: "[Proxy, VPN]", "[Proxy]", "[VPN]", or "[]" when neither is
     * found.
     */
    fun getProxyAndVpnStatus(): String {
        val resultList = ArrayList<String>()
        val context = Cocos2dxActivity.getContext()
        
        val proxyStatus = detectProxy(context)
        if (proxyStatus == 1) {
            resultList.add("Proxy")
        }
        
        val vpnStatus = getVpnStatus()
        if (vpnStatus == 1) {
            resultList.add("VPN")
        }
        
        // A list holding one empty string also prints as "[]".
        if (resultList.size < 1) {
            resultList.add("")
        }
        
        return resultList.toString()
    }

    /**
     * Returns 1 only when both the http.proxyHost and http.proxyPort system properties are set.
     */
    private fun detectProxy(context: Context): Int {
        val proxyHost = System.getProperty("http.proxyHost")
        val proxyPortStr = System.getProperty("http.proxyPort")
        val proxyPort = proxyPortStr?.toInt() ?: -1
        return if (!TextUtils.isEmpty(proxyHost) && proxyPort != -1) 1 else 0
    }
    
    /**
     * A VPN counts as active when an interface named tun0 or ppp0 is up and has at least one
     * address. Other names are not checked, and any error gives 0.
     */
    fun getVpnStatus(): Int {
        return try {
            val interfaces = NetworkInterface.getNetworkInterfaces()
            if (interfaces != null) {
                for (iface in Collections.list(interfaces)) {
                    if (iface.isUp && iface.interfaceAddresses.size != 0 && 
                        ("tun0" == iface.name || "ppp0" == iface.name)) {
                        return 1
                    }
                }
            }
            0
        } catch (e: Throwable) {
            e.printStackTrace()
            0
        }
    }
    
    @JvmStatic
    fun init() {
    }
    
    /**
     * Root is reported only from an su binary at one of two fixed paths. A failed check counts as
     * not rooted.
     */
    fun getRootStatus(): Int {
        return try {
            if (File("/system/bin/su").exists() || File("/system/xbin/su").exists()) 1 else 0
        } catch (e: Exception) {
            0
        }
    }
    
    /**
     * Returns the uid of the running process whose name matches this app's process name, or ""
     * when none matches.
     */
    fun getUid(): String {
        val am = Cocos2dxActivity.getContext().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val info = Cocos2dxActivity.getContext().applicationInfo
        val processes = am.runningAppProcesses
        
        for (procInfo in processes) {
            if (procInfo.processName != null && procInfo.processName == info.processName) {
                return procInfo.uid.toString()
            }
        }
        return ""
    }
    
    fun getSdkVersion(): Int {
        return Build.VERSION.SDK_INT
    }
    
    fun getOsVersion(): String {
        return Build.VERSION.RELEASE
    }
    
    fun getLocaleTag(): String {
        return Locale.getDefault().toString()
    }
    
    fun getManufacturer(): String {
        return Build.MANUFACTURER
    }
    
    fun getModel(): String {
        return Build.MODEL
    }
    
    /**
     * Starts from DisplayMetrics, then replaces it with Display.getRealSize through reflection
     * when that succeeds. The result looks like "1080,2340".
     */
    fun getScreenResolution(context: Context): String {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        val metrics = DisplayMetrics()
        display.getMetrics(metrics)
        var width = metrics.widthPixels
        var height = metrics.heightPixels
        
        try {
            val size = Point()
            val realSizeMethod: Method = Display::class.java.getMethod("getRealSize", Point::class.java)
            realSizeMethod.invoke(display, size)
            width = size.x
            height = size.y
        } catch (e: Exception) {
            e.printStackTrace()
        }
        
        return width.toString() + "," + height
    }
    
    fun getTimeZoneName(): String {
        // Short standard-time name, for example "GMT+08:00", even while daylight saving is in
        // effect.
        return TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT)
    }
    
    fun getImsi(context: Context?): String {
        return ""
    }
    
    fun getNetworkType(context: Context): String {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = cm.activeNetworkInfo
        
        if (info != null && info.isConnected) {
            // Only Wi-Fi and mobile are named. Other connected types and no connection both give
            // "NONE".
            return when (info.type) {
                ConnectivityManager.TYPE_WIFI -> "WIFI"
                ConnectivityManager.TYPE_MOBILE -> "MOBILE"
                else -> "NONE"
            }
        }
        return "NONE"
    }
    
    fun getAndroidId(): String {
        return Settings.System.getString(
            Cocos2dxActivity.getContext().contentResolver,
            Settings.System.ANDROID_ID
        )
    }
    
    fun getCurrencyCode(): String {
        // Currency.getInstance throws for a locale without a country, such as a bare "en". That
        // exception reaches buildDeviceParams.
        return Currency.getInstance(Locale.getDefault()).currencyCode
    }
    
    fun getCurrencySymbol(): String {
        return Currency.getInstance(Locale.getDefault()).symbol
    }
    
    fun getCountry(): String = Locale.getDefault().country
    fun getLocaleName(): String = Locale.getDefault().toString()
    fun getLanguageCode(): String = Locale.getDefault().language
}
