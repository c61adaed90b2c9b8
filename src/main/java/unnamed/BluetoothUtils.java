package unnamed;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.brivitro.framework.balance.device.data.Device;

/**
 * Bluetooth helpers: whether the device can talk to BLE scales, pairing with a PIN, and a
 * BluetoothDevice as the app's Device.
 */
public class BluetoothUtils {
    public static boolean isSupported(Context context) {
        return context != null && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    public static boolean isNameBlank(String name) {
        return TextUtils.isEmpty(name) || name.trim().isEmpty();
    }

    public static Device toDevice(BluetoothDevice bluetoothDevice) {
        Device device = new Device();
        device.setDevice(bluetoothDevice);
        return device;
    }

    public static boolean setPin(BluetoothDevice device, String pin) {
        return pin != null && device.setPin(pin.getBytes());
    }

    public static boolean createBond(BluetoothDevice device) {
        return device.createBond();
    }
}
