package unnamed;

import android.content.Context;

/**
 * 是否连着WiFi
 */
public class WifiUtils {

    public static boolean isWifi(Context context) {
        return "WIFI".equals(NetworkTypeUtils.getNetworkType(context));
    }
}
