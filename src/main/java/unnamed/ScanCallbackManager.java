package unnamed;

/**
 * Holds the callback of the scan that is running (callback mode); the scan screen clears it when it
 * closes.
 */
public class ScanCallbackManager {
    private static final ScanCallbackManager INSTANCE = new ScanCallbackManager();
    private ScanResultCallback callback;

    public static ScanCallbackManager getInstance() {
        return INSTANCE;
    }

    public void setCallback(ScanResultCallback callback) {
        this.callback = callback;
    }

    public ScanResultCallback getCallback() {
        return callback;
    }

    public void clearCallback() {
        callback = null;
    }
}
