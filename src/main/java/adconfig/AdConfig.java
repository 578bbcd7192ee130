/*
 * Gson model of the remote ad configuration, with RemoteConfig as the top-level object; each
 * @SerializedName gives the JSON key a field is read from. The per-format sections (video,
 * interstitial, app-open) hold lists of sdk entries plus a price waterfall. Other sections are
 * maps keyed by strings, whose lists or objects use the classes below. A key absent from the JSON
 * leaves its field 0 or null, so readers must check for null before use.
 */
package adconfig;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class AdConfig {
    /**
     * Can also be built directly through its constructor, so waterfall entries can be made without
     * JSON; the JSON key network_id fills networkId.
     */
    public static class PriceNetwork {
        public @SerializedName("sdk") String sdk;
        public @SerializedName("price") double price;
        public @SerializedName("network_id") String networkId;

        public PriceNetwork(String sdk, double price, String networkId) {
            this.sdk = sdk;
            this.price = price;
            this.networkId = networkId;
        }

    }

    public static class InterstitialConfig {
        /**
         * Lists of AdConfig.AdItem, the config entry, not the adbase or aditem slot classes of the
         * same name.
         */
        public @SerializedName("all") List<AdItem> all;
        public @SerializedName("misc") List<AdItem> misc;
        public @SerializedName("misc_waterfall") List<PriceNetwork> miscWaterfall;
    }
    
    /**
     * Unlike the other format sections, entries here carry applovin_enable, and there is no misc
     * list.
     */
    public static class OpenAdConfig {
        public @SerializedName("all") List<AdItemWithApplovin> all;
        public @SerializedName("misc_waterfall") List<PriceNetwork> miscWaterfall;
    }

    public static class VideoAdConfig {
        public @SerializedName("all") List<AdItem> all;
        public @SerializedName("misc") List<AdItem> misc;
        public @SerializedName("misc_waterfall") List<PriceNetwork> miscWaterfall;
        public @SerializedName("interactive_video") List<InteractiveVideoItem> interactiveVideo;
    }

    public static class IapProduct {
        public @SerializedName("product_id") String productId;
        public @SerializedName("name") String name;
    }

    public static class IapConfig {
        public @SerializedName("subs") List<IapProduct> subs;
        public @SerializedName("iap") List<IapProduct> iap;
    }
    
    public class ClientConfig {
        public @SerializedName("interstitial_time_interval") float interstitialTimeInterval = 0;
    }
    
    public static class BigoConfig {
        public @SerializedName("bigo_host_rules") String bigoHostRules;
    }
    
    public static class GlobalAdSwitch {
        public @SerializedName("video") int video;
        public @SerializedName("interstitial") int interstitial;
        public @SerializedName("app_open") int appOpen;
        public @SerializedName("banner") int banner;
    }
    
    public class IconItem {
        public @SerializedName("sdk") String sdk;
        public @SerializedName("daily_max") int dailyMax;
        public @SerializedName("time_interval") int timeInterval;
    }

    /**
     * int fields take whole JSON numbers; a fraction such as 1.5 makes Gson fail the parse.
     */
    public class AdItem {
        public @SerializedName("sdk") String sdk;
        public @SerializedName("daily_max") int dailyMax;
        public @SerializedName("loop_count") int loopCount;
    }

    /**
     * Same keys as AdItem plus applovin_enable; the two are unrelated types, so code that handles
     * one does not accept the other.
     */
    public class AdItemWithApplovin {
        public @SerializedName("sdk") String sdk;
        public @SerializedName("daily_max") int dailyMax;
        public @SerializedName("loop_count") int loopCount;
        public @SerializedName("applovin_enable") int applovinEnable;
    }

    public class StrategyRule {
        public @SerializedName("strategy") String strategy;
        public @SerializedName("loop_count") int loopCount;
        public @SerializedName("loop_time") int loopTime;
        public @SerializedName("life_max") int lifeMax;
    }

    public class InteractiveVideoItem {
        public @SerializedName("url") String url;
        public @SerializedName("template_type") int templateType;
        //sdk类型
        public @SerializedName("sdk") String sdk;
        //价格
        public @SerializedName("price") double price;
        public @SerializedName("daily_max") int dailyMax;
        public @SerializedName("life_max") int lifeMax;
        public @SerializedName("check_time") int checkTime;
        public @SerializedName("loop_count") int loopCount;
        //标题
        public @SerializedName("title") String title;
        //教导标语：比如‘点击屏幕’或者‘点击汉堡’之类的
        public @SerializedName("guide_title") String guideTitle;
    }

    public class OnlineCondition {
        public @SerializedName("video") int video;
        /**
         * Read as a long, so the JSON value must be a whole number.
         */
        public @SerializedName("online_time") long onlineTime;
    }
    
    public class VideoNetwork {
        /**
         * The JSON key id fills networkId; likewise, id fills groupId in NetworkGroup.
         */
        public @SerializedName("id") String networkId;
        public @SerializedName("daily_max") int dailyMax;
        public @SerializedName("loop_count") int loopCount;
        public @SerializedName("sdk") String sdk;
    }

    public class NetworkGroup {
        public @SerializedName("id") String groupId;
        public @SerializedName("daily_max") int dailyMax;
        public @SerializedName("time_interval") int timeInterval;
        /**
         * Nested list: each group carries its own daily_max and time_interval besides those of its
         * networks.
         */
        public @SerializedName("networks") List<VideoNetwork> networks;
    }

    public class RemoteConfig {
        public @SerializedName("version") String version;
        public @SerializedName("ads_video") VideoAdConfig adsVideo;
        public @SerializedName("ads_interstitial") InterstitialConfig adsInterstitial;
        public @SerializedName("ads_open") OpenAdConfig adsOpen;
        /**
         * Map values bind to typed lists, while the Map<String, Object> fields below stay untyped:
         * Gson gives nested maps, lists, strings, booleans and Doubles there, so a JSON 5 reads
         * back as 5.0.
         */
        public @SerializedName("ads_new") Map<String, List<AdItem>> adsNew;
        public @SerializedName("ads_icon") Map<String, List<IconItem>> adsIcon;
        public @SerializedName("ads_strategy") Map<String, List<StrategyRule>> adsStrategy;
        public @SerializedName("iap") IapConfig iap;
        public @SerializedName("cp_client") Map<String, Object> cpClient;
        public @SerializedName("p_max_condition") Map<String, OnlineCondition> pMaxCondition;
        public @SerializedName("client") ClientConfig client;
        public @SerializedName("ads_global_enable") GlobalAdSwitch adsGlobalEnable;
        /**
         * These explicit null initializers match the default, so the fields are null unless the
         * JSON has the key.
         */
        public @SerializedName("adjust_event") Map<String, Map<String, String>> adjustEvent = null;
        public @SerializedName("net_opt_v1") Map<String, Object> netOptV1 = null;
        public @SerializedName("net_opt") Map<String, Object> netOpt = null;
        public @SerializedName("ads_newbyear") Map<String, Object> adsNewbyear = null;
        public @SerializedName("sdk_config") Map<String, Object> sdkConfig = null;
        public @SerializedName("ads_icon_mediation") List<NetworkGroup> adsIconMediation = null;
        public @SerializedName("sdk_third_party") BigoConfig sdkThirdParty = null;
    }
}
