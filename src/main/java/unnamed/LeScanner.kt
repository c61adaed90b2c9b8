/*
 * Runs a Bluetooth LE scan through the adapter's callback-based scan API. Each reported device is
 * wrapped with its signal strength and scan record into a ScanResult and passed to the base
 * scanner's onDeviceFound.
 */
package unnamed

import android.annotation.TargetApi
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.os.Build

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
class LeScanner(options: ConnectOptions) : BaseScanner(options) {
    private val scanCallback = object : BluetoothAdapter.LeScanCallback {
        override fun onLeScan(device: BluetoothDevice?, rssi: Int, scanRecord: ByteArray?) {
            // Callbacks that carry a null device are dropped.
            device?.let {
                val scanResult = ScanResult(it, rssi)
                scanResult.setScanRecord(scanRecord)
                onDeviceFound(scanResult)
            }
        }
    }

    override fun startScan() {
        BluetoothManager.getAdapter().startLeScan(scanCallback)
    }

    override fun stopScan() {
        // Stopping must pass the same callback object that startScan registered.
        BluetoothManager.getAdapter().stopLeScan(scanCallback)
    }
}
