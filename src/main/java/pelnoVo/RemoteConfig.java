/*
 * Caches the remote ad configuration in a singleton and hands its sections to their consumers. The
 * config is set from a login response in applyResponse, or parsed lazily on the first getConfig
 * call from a stored file; a parsed file without a version is ignored. cacheRemoteConfig writes
 * one nested section of raw JSON to a stored file. applyResponse then passes Adjust event
 * parameters, global ad switches, strategy, SDK settings and each ad-format section as JSON to
 * AdjustTracker, AdSettingsManager and ConfigManager. The typed getters read the cpClient map and
 * return the caller's fallback when the config, key or parsable value is missing.
 */
package pelnoVo;

import android.text.TextUtils;

import adconfig.AdConfig;
import adjust.AdjustEventTask;
import analytics.AdjustTracker;
import app.bootstrap.AppState;
import app.config.ConfigManager;
import app.model.UserInfoResponse;
import app.util.AppHelper;
import app.bootstrap.SdkInitializer;
import sdk.core.AdSettingsManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

import codec.StringDecoder;

public class RemoteConfig {

    private static final String TAG;
    private static final RemoteConfig instance;
    /**
     * Null until loaded or applied; getConfig keeps trying to load while it stays null.
     */
    private AdConfig.RemoteConfig config = null;
    private String cachedKey = "";

    static {

        TAG = StringDecoder.decode(new byte[]{}, "");
        instance = new RemoteConfig();
    }

    public static RemoteConfig getInstance() {

        return RemoteConfig.instance;
    }

    private AdConfig.RemoteConfig loadConfig() {

        String filename = StringDecoder.decode(new byte[]{}, "");

        String raw = AppHelper.readStoredFile(AppState.getApplication(), filename, true);

        if (!TextUtils.isEmpty(raw)) {

            AdConfig.RemoteConfig parsed = SdkInitializer.getManager().fromJson(raw, AdConfig.RemoteConfig.class);

            // A config without a version counts as absent, so the next getConfig call reads the
            // file again.
            if (parsed != null && parsed.version != null) return parsed;
        }

        return null;
    }

    public String getAppId() {

        AdConfig.RemoteConfig cfg = getConfig();

        // Returns the third-party host rules field when present, otherwise an empty string.
        if (cfg != null && cfg.sdkThirdParty != null)
            return cfg.sdkThirdParty.bigoHostRules;

        return "";
    }

    public void cacheRemoteConfig(String raw) {

        try {

            JSONObject root = new JSONObject(raw);
            // getJSONObject throws when the key is missing; the outer catch then logs it and
            // nothing is written.
            JSONObject ads = root.getJSONObject(StringDecoder.decode(new byte[]{}, ""));

            // Failures inside the found section are caught here and logged separately from
            // failures in parsing the root.
            try {

                if (ads.has(StringDecoder.decode(new byte[]{}, ""))) {

                    JSONObject wrap = ads.getJSONObject(StringDecoder.decode(new byte[]{}, ""));

                    if (wrap.has(StringDecoder.decode(new byte[]{}, "")) &&
                            !TextUtils.isEmpty(wrap.getString(StringDecoder.decode(new byte[]{}, "")))) {

                        // The whole wrapping object is written, not just the checked field, and
                        // only when that field is present and non-empty.
                        String data = wrap.toString();

                        if (!TextUtils.isEmpty(data)) {

                            String file = StringDecoder.decode(new byte[]{}, "");

                            AppHelper.writeStoredFile(AppState.getApplication(), file, data, true);
                        }
                    }
                }

            } catch (Exception inner) {

                inner.printStackTrace();
            }
        } catch (Exception outer) {

            outer.printStackTrace();
        }
    }

    public AdConfig.RemoteConfig getConfig() {

        // A failed load leaves config null, so each later call reads storage again until one
        // succeeds or applyResponse sets it.
        if (this.config == null) {

            this.config = loadConfig();
        }

        return this.config;
    }

    public Map<String, Object> getParams() {

        if (getConfig() != null) {

            // netOptV1 takes precedence over netOpt; the result is null when neither exists.
            if (getConfig().netOptV1 != null)
                return getConfig().netOptV1;

            if (getConfig().netOpt != null)
                return getConfig().netOpt;
        }

        return null;
    }

    public float getInterstitialTimeInterval() {

        try {

            AdConfig.RemoteConfig cfg = getConfig();
            // Zero when the config or its client section is missing; the catch also returns zero
            // on any failure.
            return cfg != null && cfg.client != null ?
                    cfg.client.interstitialTimeInterval :
                    0f;

        } catch (Exception e) {

            e.printStackTrace();

            return 0f;
        }
    }

    public float getFloat(String k, float fallback) {

        AdConfig.RemoteConfig cfg = getConfig();

        Map pool = (cfg != null) ? cfg.cpClient : null;

        // Example: a value of 2.5 under the key gives 2.5f, while abc fails to parse and the
        // fallback is returned.
        if (pool != null && pool.containsKey(k)) {

            String raw = pool.get(k).toString();

            try {

                return Float.parseFloat(raw);

            } catch (Exception e) {

                e.printStackTrace();
            }

        } else {

            StringDecoder.decode(new byte[]{}, "");
        }

        return fallback;
    }

    public String getAdsGlobalEnableJson() {

        AdConfig.RemoteConfig cfg = getConfig();

        // Returns an empty string, not null, when the section is absent.
        return (cfg != null && cfg.adsGlobalEnable != null) ?
                SdkInitializer.getManager().toJson(cfg.adsGlobalEnable) :
                "";
    }

    public String getString(String k, String fallback) {

        AdConfig.RemoteConfig cfg = getConfig();

        Map pool = (cfg != null) ? cfg.cpClient : null;

        if (pool != null && pool.containsKey(k)) {

            try {

                // The stored value is turned into text with toString, so numbers come back in
                // their string form.
                return pool.get(k).toString();

            } catch (Exception e) {

                e.printStackTrace();
            }

        } else {

            StringDecoder.decode(new byte[]{}, "");
        }

        return fallback;
    }

    // hands each section of the received config to its consumer
    public void applyResponse(UserInfoResponse response) {

        UserInfoResponse.LoginResponse data = response.data;

        // A response without data leaves the current config untouched.
        if (data == null) return;

        AdConfig.RemoteConfig incoming = data.pgSetting;

        // A config in the response replaces the cached one; otherwise getConfig below may load it
        // from storage.
        if (incoming != null) this.config = incoming;

        AdConfig.RemoteConfig cfg = getConfig();

        if (cfg != null && cfg.version != null) {

            try {

                // Collects one field from each Adjust event's inner map, keyed by event name; any
                // exception here skips the whole Adjust step.
                Iterator<Map.Entry<String, Map<String, String>>> it = cfg.adjustEvent.entrySet().iterator();

                Map extracted = new HashMap<>();

                while (it.hasNext()) {

                    Map.Entry<String, Map<String, String>> entry = it.next();

                    extracted.put(entry.getKey(), entry.getValue().get(StringDecoder.decode(new byte[]{}, "")));
                }

                // Adjust parameters are set and the event task started only when at least one
                // event was collected.
                if (!extracted.isEmpty()) {

                    AdjustTracker.setCustomParams(extracted);
                    new AdjustEventTask().execute();
                }

            } catch (Exception ignored) {}
        }

        // Global ad switches are applied before the version check, so they are forwarded even for
        // a config without a version.
        if (this.config != null && this.config.adsGlobalEnable != null) {

            AdSettingsManager.getInstance().applySdkConfig(
                    SdkInitializer.getManager().toJson(this.config.adsGlobalEnable));

        } else {

            StringDecoder.decode(new byte[]{}, "");
        }

        AdConfig.RemoteConfig ref = this.config;

        // The remaining sections are forwarded only when the config has a version.
        if (ref != null && ref.version != null) {

            if (ref.adsStrategy != null && !ref.adsStrategy.isEmpty()) {

                AdSettingsManager.getInstance().parseExtraConfig(
                        SdkInitializer.getManager().toJson(this.config.adsStrategy));

            } else {

                StringDecoder.decode(new byte[]{}, "");
            }

            // A present sdkConfig goes through storeIfPresent, while an absent or empty one calls
            // store with an empty string.
            if (this.config.sdkConfig != null && !this.config.sdkConfig.isEmpty()) {

                ConfigManager.getInstance().storeIfPresent(
                        SdkInitializer.getManager().toJson(this.config.sdkConfig));

            } else {

                StringDecoder.decode(new byte[]{}, "");

                ConfigManager.getInstance().store("");
            }

            if (this.config.adsOpen != null) {

                AdSettingsManager.getInstance().parseAdConfig(
                        SdkInitializer.getManager().toJson(this.config.adsOpen));

            } else {

                StringDecoder.decode(new byte[]{}, "");
            }

            // adsVideo wins over adsNew; adsNew feeds the banner config only when adsVideo is null
            // and adsNew is non-empty.
            if (this.config.adsVideo != null) {

                AdSettingsManager.getInstance().parseBannerConfig(
                        SdkInitializer.getManager().toJson(this.config.adsVideo));

            } else {

                if (this.config.adsNew != null && !this.config.adsNew.isEmpty()) {

                    AdSettingsManager.getInstance().parseBannerConfig(
                            SdkInitializer.getManager().toJson(this.config.adsNew));

                } else {

                    StringDecoder.decode(new byte[]{}, "");
                }
            }

            if (this.config.adsIcon != null && !this.config.adsIcon.isEmpty()) {

                AdSettingsManager.getInstance().parseRewardConfig(
                        SdkInitializer.getManager().toJson(this.config.adsIcon));

            } else {

                StringDecoder.decode(new byte[]{}, "");
            }

            if (this.config.adsInterstitial != null) {

                AdSettingsManager.getInstance().parseInterstitialConfig(
                        SdkInitializer.getManager().toJson(this.config.adsInterstitial));

            } else {

                StringDecoder.decode(new byte[]{}, "");
            }

            if (this.config.adsNewbyear != null && !this.config.adsNewbyear.isEmpty()) {

                AdSettingsManager.getInstance().loadPopupConfig(
                        SdkInitializer.getManager().toJson(this.config.adsNewbyear));

            } else {

                StringDecoder.decode(new byte[]{}, "");
            }

            if (this.config.adsIconMediation != null && !this.config.adsIconMediation.isEmpty()) {

                AdSettingsManager.getInstance().parsePluginConfig(
                        SdkInitializer.getManager().toJson(this.config.adsIconMediation));

            } else {

                StringDecoder.decode(new byte[]{}, "");
            }

        } else {

            StringDecoder.decode(new byte[]{}, "");
        }
    }

    /**
     * Same lookup as getBooleanWithDefault, with false as the fallback.
     */
    public boolean getBoolean(String k) {

        return getBooleanWithDefault(k, false);
    }

    public boolean getBooleanWithDefault(String k, boolean fallback) {

        AdConfig.RemoteConfig cfg = getConfig();

        Map pool = (cfg != null) ? cfg.cpClient : null;

        if (pool != null && pool.containsKey(k)) {

            String raw = pool.get(k).toString();

            try {

                // Accepts true or false in any letter case.
                if (raw.equalsIgnoreCase("true") || raw.equalsIgnoreCase("false")) return Boolean.parseBoolean(raw);

            } catch (Exception e) {

                e.printStackTrace();
            }

            try {

                // Otherwise a number exactly equal to 1 means true, so 1, 1.0 and 1e0 all give
                // true. Any other number, such as 0 or 2, falls through to the fallback instead of
                // returning false.
                double val = Double.parseDouble(raw);

                if (val == 1.0d) return true;

            } catch (Exception e2) {

                e2.printStackTrace();
            }

        } else {

            StringDecoder.decode(new byte[]{}, "");
        }

        return fallback;
    }
}
