package callbacks;

/** Events of the interactive video view and its count-down bars. */
public interface InteractVideoListener {
    void onClose();

    void onPause();

    void onAdRewarded();
}
