package unnamed

import android.bluetooth.BluetoothDevice

/**
 * One name for two listeners, each implementing its own methods: a Bluetooth scan's
 * (BluetoothScanner.addScanCallback: start, finish, failure and each device found), and what a caller
 * of ScanLauncher is told (a fail code: 0 cancel, 1 no code, 2 no photo, 3 bad photo; or the code
 * with its format and source, and again with the saved image's path).
 */
interface ScanCallback {
    fun onScanStart() {}
    fun onScanFinish() {}
    fun onScanFail(error: ScanError) {}
    fun onScanResult(scanResult: ScanResult) {}

    fun onScanFailed(code: Int) {}
    fun onScanSuccess(ret: String?, codeFormat: Int, scanType: Int) {}
    fun onScanSuccessWithExtra(ret: String?, codeFormat: Int, scanType: Int, result: String?) {}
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
