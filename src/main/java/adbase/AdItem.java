package adbase;

import android.content.Context;

/**
 * One ad slot of ads.manager.AdManager (splash, banner, interstitial or native): its network, ad id,
 * placement, configured revenue and lifetime, and the delay the config gives it.
 */
public abstract class AdItem {

    protected final Context context;
    private String network;
    private String adId;
    private String placement;
    private int revenue;
    private int lti;
    private int delay;
    private int storedCount;

    public AdItem(Context context, String network) {
        this.context = context;
        this.network = network;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public String getNetwork() {
        return network;
    }

    public String getNetworkName() {
        return network;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getAdId() {
        return adId;
    }

    public void setPlacement(String placement) {
        this.placement = placement;
    }

    public String getPlacement() {
        return placement;
    }

    public void setRevenue(int revenue) {
        this.revenue = revenue;
    }

    /** The configured revenue, as the events report it. */
    public String getPrice() {
        return String.valueOf(revenue);
    }

    public void setLti(int lti) {
        this.lti = lti;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public int getDelay() {
        return delay;
    }

    public void setStoredCount(int storedCount) {
        this.storedCount = storedCount;
    }

    /** The preference that keeps this slot's count. */
    public String getPrefKey() {
        return getClass().getSimpleName() + network;
    }

    /** Starts a load; the networks behind the slots load by themselves, so by default there is nothing to do. */
    public void load() {
    }

    public void reload() {
        load();
    }
}
