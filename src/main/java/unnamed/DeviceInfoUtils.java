package unnamed;

import android.annotation.SuppressLint;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import java.util.Locale;
import java.util.UUID;

/**
 * The device queries under the name the debug screens call them by: DeviceUtils's, plus the
 * language, network, Bluetooth and UUID rows of the device info screen.
 */
public class DeviceInfoUtils extends DeviceUtils {

    public static String getLanguage() {
        return Locale.getDefault().toLanguageTag();
    }

    private static NetworkInfo activeNetwork() {
        Application app = ApplicationHolder.getInstance().getApplication();
        ConnectivityManager cm = app == null ? null : (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /** The active network's name (its extra info, e.g. the Wi-Fi or APN name), or "". */
    public static String getNetworkName() {
        NetworkInfo info = activeNetwork();
        return info == null || info.getExtraInfo() == null ? "" : info.getExtraInfo();
    }

    /** WIFI, MOBILE, ... or "NONE". */
    public static String getNetworkType() {
        NetworkInfo info = activeNetwork();
        return info == null ? "NONE" : info.getTypeName();
    }

    public static boolean isNetworkConnected() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    private static BluetoothAdapter bluetooth() {
        Application app = ApplicationHolder.getInstance().getApplication();
        BluetoothManager bm = app == null ? null : (BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE);
        return bm == null ? null : bm.getAdapter();
    }

    public static boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = bluetooth();
        return adapter != null && adapter.isEnabled();
    }

    @SuppressLint("MissingPermission")
    public static String getBluetoothName() {
        BluetoothAdapter adapter = bluetooth();
        String name = null;
        try {
            name = adapter == null ? null : adapter.getName();
        } catch (SecurityException ignored) {
        }
        return name == null ? "" : name;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getBluetoothMac() {
        BluetoothAdapter adapter = bluetooth();
        String mac = null;
        try {
            mac = adapter == null ? null : adapter.getAddress();
        } catch (SecurityException ignored) {
        }
        return mac == null ? "" : mac;
    }

    /** A UUID made from the Android id, the same on every call on this device. */
    public static String getUuid() {
        return UUID.nameUUIDFromBytes((getAndroidId() + getModel()).getBytes()).toString();
    }
}
