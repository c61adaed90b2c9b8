package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 当前网络类型：WIFI、MOBILE、OTHER，未连接为NONE
 */
public class NetworkTypeUtils {

    public static String getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return "WIFI";
            case ConnectivityManager.TYPE_MOBILE:
                return "MOBILE";
            default:
                return "OTHER";
        }
    }

    public static String getNetwork() {
        return getNetworkType(ApplicationHolder.getInstance().getContext());
    }
}
