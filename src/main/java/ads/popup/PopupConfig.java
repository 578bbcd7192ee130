package ads.popup;

import java.util.List;

/** One pop-up ad as the config describes it (the image's view and the reward page read it too). */
public class PopupConfig {
    public String id;
    public String type;
    public String title;
    public String action;
    public String clickUrl;
    public String button;
    public long delay;
    public long interval;
    public int frequency;
    public String status;
    public List<Cap> caps;
    public String text;
    public List<ImageEntry> images;
    public String fallbackImageUrl;
    public int duration;

    public static class Cap {
        public final String id;
        public final int count;

        public Cap(String id, int count) {
            this.id = id;
            this.count = count;
        }
    }

    public static class ImageEntry {
        public int weight;
        public String url;
    }
}
