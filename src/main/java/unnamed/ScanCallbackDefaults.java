package unnamed;

/**
 * ScanCallback's default bodies (as Kotlin's DefaultImpls): a callback that needs no image path
 * ignores onScanSuccessWithExtra, as onScanSuccess has already had the code.
 */
public final class ScanCallbackDefaults {
    private ScanCallbackDefaults() {
    }

    public static void onScanSuccessWithExtra(ScanCallback callback, String ret, int codeFormat, int scanType, String result) {
    }
}
