/*
 * A plain data holder for one house ad, with public fields and no logic. Nested classes group the
 * serving channel, the tracking URLs, the footer, the icon and the video. Any field left unset
 * keeps Java's default, which is null for objects and 0 for price.
 */
package model;

/** A house ad as the server sends it and the ad activities show it. */
public class AdInfo {
    public String id;
    public String title;
    public String desc;
    public double price;
    public String imageUrl;
    public String clickUrl;
    public String extra;
    public String placementId;
    public Channel channel;
    public Tracker tracker;
    public FooterInfo footer;
    public Icon icon;
    public VideoInfo video;

    /**
     * The name of the serving network, with its app id, key and slot id in detail.
     */
    public static class Channel {
        public String name;
        public ChannelDetail detail;
    }

    public static class ChannelDetail {
        public String appId;
        public String appKey;
        public String slotId;
    }

    public static class Tracker {
        public String url;
        public TrackerDetail detail;
    }

    /**
     * One tracking URL per ad event: impression, click, close, completion and skip.
     */
    public static class TrackerDetail {
        public String impressionUrl;
        public String clickUrl;
        public String closeUrl;
        public String completeUrl;
        public String skipUrl;
    }

    public static class FooterInfo {
        public String text;
        public String link;
    }

    public static class Icon {
        public String url;
    }

    public static class VideoInfo {
        public String url;
    }
}
