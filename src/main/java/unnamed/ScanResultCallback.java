package unnamed;

/**
 * How the scan screen reports in callback mode: a fail code, or the code (both forms fire on
 * success, the second with the saved image's path or null).
 */
public interface ScanResultCallback {
    void onFail(int code);

    void onSuccess(String value, int scanType, int scanBy);

    void onSuccessWithImage(String value, int scanType, int scanBy, String imagePath);
}
