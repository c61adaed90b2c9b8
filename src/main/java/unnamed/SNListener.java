package unnamed;

/**
 * Hears the scanner's serial number (ScannerController.setOnSNListener).
 */
public interface SNListener {
}
