package listeners;

/** What app.ads4.RewardedAdQueue tells about its shown ads. */
public interface AdEventListener {
    void onClicked(Object ad);

    void onClosed(Object ad);

    void onImpression(Object ad);

    void onSkipped(Object ad);
}
