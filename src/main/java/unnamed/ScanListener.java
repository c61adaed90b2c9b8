package unnamed;

/**
 * Hears the PDA scanner (PdaScanManager): the scanned codes, and the replies to the commands sent
 * to its firmware, which a listener only overrides where it cares.
 */
public interface ScanListener {
	void onScanResult(String code);

	default void onSnResult(String sn) {
	}

	default void onStopScan(boolean result) {
	}

	default void onSetSysTime(boolean result) {
	}

	default void onSetScanLight(boolean result) {
	}

	default void onSetScanInterval(boolean result) {
	}

	default void onAllowClickHomeKey(boolean result) {
	}

	default void onAllowPullStatusBar(boolean result) {
	}

	default void onScanOutputModel(boolean result) {
	}
}
