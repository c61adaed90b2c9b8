package unnamed;

/** The application's current network: Wi-Fi or not. */
public class NetworkUtils {

    public static boolean isWifiConnected() {
        return "WIFI".equals(NetworkUtils2.getNetworkType(AppContext.getContext()));
    }
}
