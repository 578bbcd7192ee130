/*
 * Gathers device, network, locale, battery, storage and identity attributes, mostly through static
 * methods that read Android system services, Build fields, system properties, reflection and the
 * filesystem. Every key, path, algorithm name and label is produced at run time by
 * StringDecoder.decode. toDeviceJson and toIdentityJson gather many of these values into JSON
 * objects. getDeviceHash derives a short id from the Android ID, or from a UUID persisted through
 * AppUtils when that ID is empty or equals a decoded sentinel. Several methods swallow exceptions
 * and return an empty or decoded default, while sha256Hex rethrows as a RuntimeException.
 */
package analytics2;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import androidx.core.util.Pair;

import app.identity.AppUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Properties;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

import codec.StringDecoder;

/**
 * Declares no fields, so the static methods share no in-memory state and can be called in any
 * order; the only persisted value is the UUID that getOrCreateUuid stores through AppUtils.
 */
public class DeviceInfo {

    /**
     * Returns true on the first of three checks that hits: Build.TAGS containing a decoded marker,
     * any decoded path existing, or a decoded command printing at least one line.
     */
    public static boolean isRooted() {
        String buildTags = android.os.Build.TAGS;

        if (buildTags != null && buildTags.contains(StringDecoder.decode(new byte[]{}, ""))) return true;

        String[] paths = {StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "")};
        for (String path : paths) {
            try {
                // An exception here ends the whole path loop through the break rather than
                // skipping to the next path, and control falls through to the command check.
                if ((new File(path)).exists()) {
                    return true;
                }
            } catch (Exception exception) {
                exception.printStackTrace();
                break;
            }
        }

        // A null result means the command could not be started and counts as false; any output
        // line, even a blank one, counts as true.
        ArrayList<String> outputLines = getOutputLinesFromCommand(new String[]{StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "")});
        return outputLines != null && outputLines.size() > 0;
    }

    public static String getSerial() {
        return getSerialNumber();
    }

    public static String getAndroidId() {
        try {
            // Uses the global AppContext; a null or empty setting is replaced by a decoded
            // default, and any exception, such as a null context, yields a decoded fallback.
            String androidId = Settings.Secure.getString(AppContext.getAppContext().getContentResolver(), StringDecoder.decode(new byte[]{}, ""));
            if (TextUtils.isEmpty(androidId)) {
                androidId = StringDecoder.decode(new byte[]{}, "");
            }
            return androidId;
        } catch (Exception ex) {
            return StringDecoder.decode(new byte[]{}, "");
        }
    }

    public static String getAndroidIdOrDefault(Context context) {
        try {
            // Same lookup as getAndroidId but with the caller's context; getDeviceHash compares
            // this result against a decoded sentinel.
            String androidId = Settings.Secure.getString(context.getContentResolver(), StringDecoder.decode(new byte[]{}, ""));
            return TextUtils.isEmpty(androidId) ? StringDecoder.decode(new byte[]{}, "") : androidId;
        } catch (Exception ex) {
        }
        return StringDecoder.decode(new byte[]{}, "");
    }

    public static String getDeviceHash(Context context, String key) {
        try {
            String deviceId = getAndroidIdOrDefault(context);

            // Falling back to the persisted UUID keeps the hash the same across calls while that
            // UUID stays stored.
            if (TextUtils.isEmpty(deviceId) || TextUtils.equals(StringDecoder.decode(new byte[]{}, ""), deviceId)) {
                deviceId = getOrCreateUuid(context);
            }

            // The key is appended after the id, and sha256Hex always returns 64 hex characters, so
            // substring(0, 16) keeps the first 16 of them, i.e. 64 bits of the digest; any failure
            // returns an empty string.
            String combined = deviceId + key;
            String hash = sha256Hex(combined);

            return hash.substring(0, 16);
        } catch (Exception e){
            return "";
        }
    }

    /**
     * Starts cmd with Runtime.exec and collects its stdout lines until end of stream; returns null
     * only when the process cannot be started, and returns the lines read so far if reading fails.
     */
    private static ArrayList<String> getOutputLinesFromCommand(String[] cmd) {
        ArrayList<String> out = new ArrayList<String>();
        java.lang.Process process = null;
        try {
            process = Runtime.getRuntime().exec(cmd);
        } catch (Exception e) {
            return null;
        }

        BufferedWriter stdin = new BufferedWriter(new OutputStreamWriter(process.getOutputStream()));
        BufferedReader stdout = new BufferedReader(new InputStreamReader(process.getInputStream()));

        try {
            String line = "";
            // readLine blocks until the process writes a line or closes stdout, so this call waits
            // for the command to end or close its output.
            while ((line = stdout.readLine()) != null) {
                out.add(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return out;
    }

    /**
     * Returns an empty string for debuggable builds or a null context; otherwise digests the
     * encoded first signing certificate with a decoded algorithm and Base64-encodes the result on
     * a single line.
     */
    public static String getSignatureHash() {
        if (AppInfo.isDebuggable(AppContext.getAppContext())) {
            return "";
        }
        try {
            Context context = AppContext.getAppContext();
            if (context == null) {
                return "";
            }
            String hash = null;
            PackageManager pm = context.getPackageManager();
            String packageName = context.getPackageName();
            PackageInfo packageInfo = null;
            try {
                // If the lookup fails, packageInfo stays null, the dereference below throws, and
                // the outer catch returns an empty string.
                packageInfo = pm.getPackageInfo(packageName,
                        PackageManager.GET_SIGNATURES);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            // Only the first signature is hashed, even when the package reports more than one.
            Signature signatures = packageInfo.signatures[0];

            byte[] signatureBytes = signatures.toByteArray();

            ByteArrayInputStream inputStream = new ByteArrayInputStream(
                    signatureBytes);
            CertificateFactory certificateFactory = null;
            try {
                certificateFactory = CertificateFactory.getInstance(StringDecoder.decode(new byte[]{}, ""));
            } catch (CertificateException e) {
                e.printStackTrace();
            }
            X509Certificate x509Certificate = null;
            try {
                x509Certificate = (X509Certificate) certificateFactory
                        .generateCertificate(inputStream);
            } catch (CertificateException e) {
                e.printStackTrace();
            }

            try {
                MessageDigest messageDigest = MessageDigest
                        .getInstance(StringDecoder.decode(new byte[]{}, ""));
                byte[] hashBytes = messageDigest.digest(x509Certificate
                        .getEncoded());
                // If the digest algorithm is unavailable, hash stays null and null is returned
                // instead of an empty string.
                hash = Base64.encodeToString(hashBytes, Base64.NO_WRAP);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (CertificateEncodingException e) {
                e.printStackTrace();
            }
            return hash;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getLocale(Context context) {
        // Locale.toString joins language, country and variant; the decoded replace and split
        // rework that text, and when more than two parts come out, only the first two are kept, so
        // parts a, b and c become a plus the decoded joiner plus b.
        String locale = context.getResources().getConfiguration().locale.toString();
        if (!TextUtils.isEmpty(locale)) {
            locale = locale.replace(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            String[] strings = locale.split(StringDecoder.decode(new byte[]{}, ""));
            if (strings.length > 2) {
                locale = strings[0] + StringDecoder.decode(new byte[]{}, "") + strings[1];
            }
        }
        return locale;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getOrCreateUuid(Context context) {
        // Reads the stored UUID under a decoded key; only when it is empty is a random one
        // generated and saved, so later calls return the same value until storage is cleared.
        String uuid = AppUtils.loadString(context, StringDecoder.decode(new byte[]{}, ""), "");
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            AppUtils.saveString(context, StringDecoder.decode(new byte[]{}, ""), uuid);
        }
        return uuid;
    }

    public static Pair<Float, String> getBatteryInfo(Context context) {
        String batteryValue = null;
        float percent = 0.0f;
        IntentFilter ifilter = new IntentFilter(StringDecoder.decode(new byte[]{}, ""));
        // Registering a null receiver returns the current sticky intent without registering
        // anything; if that intent is null, the result is 0.0 and a null label.
        Intent batteryIntent = context.registerReceiver(null, ifilter);
        if (batteryIntent != null) {
            int plugin = batteryIntent.getIntExtra(StringDecoder.decode(new byte[]{}, ""), -1);
            if (BatteryManager.BATTERY_STATUS_CHARGING == plugin) {
                int state = batteryIntent.getIntExtra(StringDecoder.decode(new byte[]{}, ""), -1);
                // State 1 maps to the first label, 2 to the second, 4 to the fourth, and any other
                // value, including the -1 default, to the third.
                batteryValue = state == 1 ? StringDecoder.decode(new byte[]{}, "") : (state == 2 ? StringDecoder.decode(new byte[]{}, "") : (state != 4 ? StringDecoder.decode(new byte[]{}, "") : StringDecoder.decode(new byte[]{}, "")));
            } else {
                batteryValue = StringDecoder.decode(new byte[]{}, "");
            }
            int level = batteryIntent.getIntExtra(StringDecoder.decode(new byte[]{}, ""), -1);
            int scale = batteryIntent.getIntExtra(StringDecoder.decode(new byte[]{}, ""), -1);

            if (-1 == level || -1 == scale) {
                percent = 0.0f;
            } else {
                // Converts level to a percentage of scale; for example, level 45 with scale 50
                // gives 45 × 100 / 50 = 90.0, and a missing extra (-1) gives 0.0.
                percent = (float) level * 100.0f / (float) scale;
            }
        }
        return new Pair(percent, batteryValue);
    }

    public static boolean hasEmulatorProperties() {
        Properties properties = System.getProperties();
        String firstProperty = properties.getProperty(StringDecoder.decode(new byte[]{}, ""));
        String secondProperty = properties.getProperty(StringDecoder.decode(new byte[]{}, ""));
        String thirdProperty = properties.getProperty(StringDecoder.decode(new byte[]{}, ""));
        String fourthProperty = properties.getProperty(StringDecoder.decode(new byte[]{}, ""));
        // True when at least one of the four decoded system properties is set to any value.
        return !(firstProperty == null && secondProperty == null && thirdProperty == null && fourthProperty == null);
    }

    public static int getSimState(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecoder.decode(new byte[]{}, ""));
        // Returns a TelephonyManager SIM_STATE constant as an int.
        return telephonyManager.getSimState();
    }

    public static String getPlatform() {
        return StringDecoder.decode(new byte[]{}, "");
    }

    public static String getModel() {
        return trimSpaces(Build.MODEL);
    }

    public static String getScreenResolution(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(StringDecoder.decode(new byte[]{}, ""));
        // getRealMetrics reports the full display size, including areas taken by system
        // decorations; the result is width, a decoded separator, then height.
        wm.getDefaultDisplay().getRealMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        return width + StringDecoder.decode(new byte[]{}, "") + height;
    }

    public static String getProduct() {
        return trimSpaces(Build.PRODUCT);
    }

    public static String getStorageInfo() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getAbsolutePath());
        long blockSize = stat.getBlockSizeLong();
        // Sizes in bytes are block counts times block size, computed in long to avoid overflow on
        // large volumes.
        long avaliableSize = stat.getAvailableBlocksLong() * blockSize;
        long allSize = stat.getBlockCountLong() * blockSize;

        double power = Math.pow(2, 20);
        // Division by 2^20 converts bytes to MiB and the cast truncates: 3,000,000 blocks of 4096
        // bytes is 12,288,000,000 bytes, which becomes 11718.75 and then 11718.
        long avaliable = (long) ((double) avaliableSize / power);
        long all = (long) ((double) allSize / power);
        return avaliable + StringDecoder.decode(new byte[]{}, "") + all;
    }

    public static String getBatteryLevel(Context context) {
        Intent batteryIntent = context.registerReceiver(null, new IntentFilter(StringDecoder.decode(new byte[]{}, "")));
        // Returns the raw level extra, not a percentage of scale as getBatteryInfo computes; a
        // missing extra gives 0.
        int level = batteryIntent.getIntExtra(StringDecoder.decode(new byte[]{}, ""), 0);
        return "" + level;
    }

    public static String trimSpaces(String key) {
        // Null and empty input both give an empty string; otherwise every match of a decoded
        // regular expression becomes one space and the ends are trimmed.
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        return key.replaceAll(StringDecoder.decode(new byte[]{}, ""), " ").trim();
    }

    public static String getManufacturer() {
        return trimSpaces(Build.MANUFACTURER);
    }

    public static String sha256Hex(String input) {
        try {
            MessageDigest md = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, ""));
            // getBytes uses the platform default charset, so non-ASCII input hashes according to
            // that charset.
            byte[] digest = md.digest(input.getBytes());
            // Signum 1 makes the digest read as a positive number, but toString(16) drops leading
            // zero nibbles, so a digest whose first byte is 0x0a prints as 63 characters and needs
            // one pad.
            BigInteger bigInt = new BigInteger(1, digest);
            String hex = bigInt.toString(16);

            // Left-pad to 64 hex characters
            while (hex.length() < 64) {
                hex = StringDecoder.decode(new byte[]{}, "") + hex;
            }
            return hex;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static JSONObject toDeviceJson(Context context) {
        JSONObject object = new JSONObject();
        // A single try wraps every put, so an exception from any getter stops filling and the
        // object is returned with only the keys added before it.
        try {
            object.put(StringDecoder.decode(new byte[]{}, ""), getTimeZoneOffsetHours());
            object.put(StringDecoder.decode(new byte[]{}, ""), getTimeZoneId());
            object.put(StringDecoder.decode(new byte[]{}, ""), getPlatform());
            object.put(StringDecoder.decode(new byte[]{}, ""), getOsVersion());
            object.put(StringDecoder.decode(new byte[]{}, ""), getSdkVersion());
            object.put(StringDecoder.decode(new byte[]{}, ""), DeviceInfo.getTrimmedManufacturer());
            object.put(StringDecoder.decode(new byte[]{}, ""), getLocale(context));
            object.put(StringDecoder.decode(new byte[]{}, ""), getModel());
            object.put(StringDecoder.decode(new byte[]{}, ""), getNetworkName(context));

            // Collects zero, one or two decoded flag strings, one for a VPN interface and one for
            // emulator properties.
            JSONArray anomalyFlags = new JSONArray();
            if (hasVpnInterface()) {
                anomalyFlags.put(StringDecoder.decode(new byte[]{}, ""));
            }
            if (hasEmulatorProperties()) {
                anomalyFlags.put(StringDecoder.decode(new byte[]{}, ""));
            }
            object.put(StringDecoder.decode(new byte[]{}, ""), anomalyFlags);
            // Root status is stored as the number 1 or 0 rather than a boolean.
            object.put(StringDecoder.decode(new byte[]{}, ""), isRooted() ? 1 : 0);

            object.put(StringDecoder.decode(new byte[]{}, ""), getScreenResolution(context));
            object.put(StringDecoder.decode(new byte[]{}, ""), getSerial());
            object.put(StringDecoder.decode(new byte[]{}, ""), getSimState(context));
        } catch (Exception ex) {
        }
        return object;
    }

    public static String getTrimmedManufacturer() {
        // Returns the same value as getManufacturer.
        return trimSpaces(Build.MANUFACTURER);
    }

    public static String getScreenSizeString(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(StringDecoder.decode(new byte[]{}, ""));
        wm.getDefaultDisplay().getRealMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        // Builds the same width, separator and height string as getScreenResolution.
        return width + StringDecoder.decode(new byte[]{}, "") + height;

    }

    private static String getSystemProperty(String key) {
        try {
            // Loads a decoded class and finds a decoded public method taking one String; invoke
            // ignores the receiver argument when that method is static, and any failure yields a
            // decoded default.
            Class clz = Class.forName(StringDecoder.decode(new byte[]{}, ""));
            Method method = clz.getMethod(StringDecoder.decode(new byte[]{}, ""), String.class);
            return (String) method.invoke(clz, key);
        } catch (Exception e) {
        }
        return StringDecoder.decode(new byte[]{}, "");
    }

    // Wall-clock time at which the device booted
    public static long getBootTimeMillis() {
        // elapsedRealtime counts milliseconds since boot, including deep sleep, so the difference
        // moves whenever the wall clock is adjusted.
        return System.currentTimeMillis() - SystemClock.elapsedRealtime();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, ""));
        if (connectivity == null) return false;
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        if (info == null) return false;
        if (!info.isAvailable()) return false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            Network[] networks = connectivity.getAllNetworks();
            boolean hasInternetConnected = false;

            for (Network network : networks) {
                NetworkInfo networkInfo = connectivity.getNetworkInfo(network);
                if (networkInfo != null && networkInfo.getType() != ConnectivityManager.TYPE_VPN && networkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
                    hasInternetConnected = true;
                    break;
                }
            }
            return hasInternetConnected;
        } else {

            // Before Lollipop, any network reporting isConnected is enough, VPN or not.
            NetworkInfo[] infoAry = connectivity.getAllNetworkInfo();
            if (infoAry == null) return false;
            for (int i = 0; i < infoAry.length; i++) {
                if (infoAry[i].isConnected()) {
                    return true;
                }
            }
        }
        return false;
    }

    public static String getTimeZoneId() {
        return TimeZone.getDefault().getID();
    }

    public static String getSerialNumber() {
        return getSystemProperty(StringDecoder.decode(new byte[]{}, ""));
    }

    public static JSONObject toIdentityJson(Context context) {
        JSONObject object = new JSONObject();
        try {
            // Stores AnalyticsManager's setting and the Android ID first, so a failure in the
            // reflective lookup below drops only its own key.
            object.put(StringDecoder.decode(new byte[]{}, ""), AnalyticsManager.getStoredSetting());

            object.put(StringDecoder.decode(new byte[]{}, ""), getAndroidIdOrDefault(context));
            try {
                // Reflectively calls a decoded static no-argument method; setAccessible allows a
                // non-public method to be invoked, and its result must be a String or the cast
                // throws.
                Class<?> reflectedClass = Class.forName(StringDecoder.decode(new byte[]{}, ""));
                Method declaredMethod = reflectedClass.getDeclaredMethod(StringDecoder.decode(new byte[]{}, ""));
                declaredMethod.setAccessible(true);
                String reflectedValue = (String) declaredMethod.invoke(null);
                object.put(StringDecoder.decode(new byte[]{}, ""), reflectedValue);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Exception ex) {
        }
        return object;
    }

    public static float getTimeZoneOffsetHours() {
        TimeZone tz = TimeZone.getDefault();
        // getRawOffset excludes daylight saving, so the value does not change with the season.
        int offset = tz.getRawOffset();

        // Milliseconds divided by 3,600,000 give hours as a float: 19,800,000 ms becomes 5.5, and
        // zones west of UTC give negative values.
        float offsetHours = (float) offset / 3600000;
        return offsetHours;
    }

    public static int getNetworkType(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, ""));
        // Returns -1 when there is no service or no active network, otherwise a
        // ConnectivityManager TYPE_ constant.
        if (connectivity == null) return -1;
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        if (info == null) return -1;
        return info.getType();
    }

    public static boolean hasVpnInterface() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            // Returns true at the first interface whose name contains either decoded substring or
            // equals a decoded name; an exception is logged and yields false.
            while (interfaces.hasMoreElements()) {
                NetworkInterface nif = interfaces.nextElement();
                String name = nif.getName();
                if (name == null) name = "";

                if (name.contains(StringDecoder.decode(new byte[]{}, "")) ||
                    name.equals(StringDecoder.decode(new byte[]{}, "")) ||
                    name.contains(StringDecoder.decode(new byte[]{}, ""))) {
                    return true;
                }
            }
        } catch (Exception e) {
            Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            return false;
        }
        return false;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getNetworkName(Context context) {
        return AppUtils.getNetworkName(context);
    }

    /**
     * Instance method, unlike the others; hashes the input with a decoded algorithm and renders
     * each byte as two lowercase hex digits, returning an empty string on any failure.
     */
    public String toHexDigest(String str) {
        String hexStr = "";
        try {
            MessageDigest digest = MessageDigest.getInstance(StringDecoder.decode(new byte[]{41, 112, 83}, ""));
            digest.update(str.getBytes());
            byte[] byteArr = digest.digest();
            char[] DIGITS_LOWER = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
            // Shifting left by one doubles the length, giving two characters per digest byte.
            char[] out = new char[byteArr.length << 1];
            // Each byte becomes two lowercase hex digits
            for (int i = 0, j = 0; i < byteArr.length; i++) {
                // Masking with 0xf0 before the shift removes the sign extension of a negative
                // byte: 0xA7 gives 0xA0, shifted to 10, so 'a', and the low nibble gives '7', for
                // "a7"; leading zeros are kept, unlike in sha256Hex.
                out[j++] = DIGITS_LOWER[(0xf0 & byteArr[i]) >>> 4];
                out[j++] = DIGITS_LOWER[0x0f & byteArr[i]];
            }
            hexStr = new String(out);
        } catch (Exception e) {
        }

        return hexStr;
    }
}
