package unnamed;

/**
 * What a caller of ScanLauncher is told: a fail code (0 cancel, 1 no code, 2 no photo, 3 bad
 * photo), or the code with its format and source, and again with the saved image's path.
 */
public interface ScanCallback {
    void onScanFailed(int code);

    void onScanSuccess(String ret, int codeFormat, int scanType);

    void onScanSuccessWithExtra(String ret, int codeFormat, int scanType, String result);
}
