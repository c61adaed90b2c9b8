package unnamed;

/**
 * Hears the scanner's replies to settings (ScannerController.setOnSettingListener).
 */
public interface SettingListener {
}
