package unnamed;

import com.brivitro.router.ZRouter;

/**
 * Opens the scan screen through its route in callback mode (START_TYPE "1", a String as the screen
 * reads it) and bridges the screen's ScanResultCallback to the caller's ScanCallback.
 */
public class ScanLauncher {
    public static final String SCAN_URL = "http://com.brivitro.framework/zmas/scan";

    public static boolean startScan(ScanCallback callback) {
        ScanCallbackManager.getInstance().setCallback(new ScanResultCallback() {
            @Override
            public void onFail(int code) {
                callback.onScanFailed(code);
            }

            @Override
            public void onSuccess(String value, int scanType, int scanBy) {
                callback.onScanSuccess(value, scanType, scanBy);
            }

            @Override
            public void onSuccessWithImage(String value, int scanType, int scanBy, String imagePath) {
                callback.onScanSuccessWithExtra(value, scanType, scanBy, imagePath);
            }
        });
        return ZRouter.open(SCAN_URL + "?START_TYPE=1");
    }
}
