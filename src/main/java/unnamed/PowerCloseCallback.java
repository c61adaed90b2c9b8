package unnamed;

/**
 * The outcome of PowerSessionManager.stop.
 */
public interface PowerCloseCallback {
    void onError(String result);

    void onClose();
}
