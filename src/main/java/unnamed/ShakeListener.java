package unnamed;

/**
 * Told by ShakeDetector when the device is shaken (at most once in 3 s).
 */
public interface ShakeListener {
    void onShake();
}
