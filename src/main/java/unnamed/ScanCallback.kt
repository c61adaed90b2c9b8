package unnamed

import android.bluetooth.BluetoothDevice

/**
 * Listener of a Bluetooth scan (BluetoothScanner.addScanCallback): start, finish, failure and each device found.
 */
interface ScanCallback {
    fun onScanStart()
    fun onScanFinish()
    fun onScanFail(error: ScanError)
    fun onScanResult(scanResult: ScanResult)
}

/** Why a scan failed. */
class ScanError(val code: Int, val reason: String)

/** A device a scan found; isMatched tells whether its name matches the scan's name pattern. */
class ScanResult(val device: BluetoothDevice, val rssi: Int) {
    var isMatched = false
    private var scanRecord: ByteArray? = null

    fun setScanRecord(record: ByteArray?) {
        scanRecord = record
    }
}
