package unnamed;

/**
 * Hears the scan key's long and short presses (ScannerController.setOnLockShortKeyListener).
 */
public interface LockShortKeyListener {
}
