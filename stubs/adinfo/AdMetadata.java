package adinfo;

/** Stand-in for Unity Ads' SCAR ad metadata (outside code): the placement and its Google Mobile Ads unit. */
public final class AdMetadata {

    private final String placementId;
    private final String adUnitId;

    public AdMetadata(String placementId, String adUnitId) {
        this.placementId = placementId;
        this.adUnitId = adUnitId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }
}
