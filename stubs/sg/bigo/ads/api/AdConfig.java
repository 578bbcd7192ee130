package sg.bigo.ads.api;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the Bigo Ads SDK (an ad service): the start settings. */
public class AdConfig {
    private final String appId;
    private final Map<String, String> extras;

    private AdConfig(String appId, Map<String, String> extras) {
        this.appId = appId;
        this.extras = extras;
    }

    public String getAppId() {
        return appId;
    }

    public static class Builder {
        private String appId;
        private final Map<String, String> extras = new HashMap<>();

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        /**
         * The debug flag is dropped in this stub, while the Bigo SDK's builder uses it to turn on
         * its debug mode.
         */
        public Builder setDebug(boolean debug) {
            return this;
        }

        public Builder addExtra(String key, String value) {
            extras.put(key, value);
            return this;
        }

        public AdConfig build() {
            return new AdConfig(appId, extras);
        }
    }
}
