package sdk;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/** The app's JSON mapper, over Gson. */
public class SdkManager {

    private final Gson gson = new Gson();

    private static String identity;
    private static boolean debug;

    /** The app's name and debug flag, as the start sets them. */
    public static void setIdentity(String name, boolean debugMode) {
        identity = name;
        debug = debugMode;
    }

    public String toJson(Object value) {
        return gson.toJson(value);
    }

    public <T> T fromJson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    public <T> T fromJsonType(String json, Type type) {
        return gson.fromJson(json, type);
    }
}
