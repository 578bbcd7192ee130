package ads;

/** What the house-ad SDK tells its listeners about a loaded or shown ad. */
public class AdInfo {
    private final String placementId;
    private final double price;

    public AdInfo(String placementId, double price) {
        this.placementId = placementId;
        this.price = price;
    }

    public String getPlacementId() {
        return placementId;
    }

    public double getPrice() {
        return price;
    }
}
