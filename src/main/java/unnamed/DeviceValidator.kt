package unnamed

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice

/**
 * Finds printers among the devices paired with this phone, and tells whether a device is one a
 * connection can stand for.
 */
object DeviceValidator {
    /** A well-formed address. */
    fun isValid(device: BluetoothDevice) = BluetoothAdapter.checkBluetoothAddress(device.address)

    /** The paired device with that address, or null (bad address, no adapter, not paired). */
    @JvmStatic
    fun findDevice(mac: String?): BluetoothDevice? {
        if (mac == null || !BluetoothAdapter.checkBluetoothAddress(mac)) return null
        return try {
            BluetoothAdapter.getDefaultAdapter()?.bondedDevices?.firstOrNull { it.address == mac }
        } catch (e: SecurityException) {
            null
        }
    }
}
