package unnamed

import android.bluetooth.BluetoothAdapter

/**
 * TEMPORARY stand-in for the app's own unnamed.BluetoothScanner (src/main/java/unnamed/
 * BluetoothScanner.kt, brought in with the Bluetooth connection library on the Bluetooth branch):
 * only the member the print engine calls. Delete this file when that branch is merged.
 * connectAllDevices() answers whether a printer can be reached: the adapter is on and has a
 * paired device.
 */
class BluetoothScanner private constructor() {
    companion object {
        private val scanner by lazy { BluetoothScanner() }

        @JvmStatic
        fun getInstance(): BluetoothScanner = scanner
    }

    fun connectAllDevices(): Boolean = try {
        val adapter = BluetoothAdapter.getDefaultAdapter()
        adapter != null && adapter.isEnabled && adapter.bondedDevices.isNotEmpty()
    } catch (e: SecurityException) {
        false
    }
}
