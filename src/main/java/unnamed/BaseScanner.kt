package unnamed

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.content.Intent
import com.brivitro.bluetooth.provider.Provider

/**
 * A Bluetooth scan of the options' period: reports start, each device found (matched against the options'
 * name pattern) and finish to the options' scan callbacks.
 */
@SuppressLint("MissingPermission")
abstract class BaseScanner(private val config: ConnectOptions) : Provider(config) {
    private var running = false
    private val stopTask = Runnable { stop() }

    abstract fun startScan()
    abstract fun stopScan()

    fun isRunning() = running

    fun start() {
        checkAdapter({ status -> config.getScanCallbacks().forEach { it.onScanFail(ScanError(1, status.name)) } }) {
            running = true
            config.getScanCallbacks().forEach { it.onScanStart() }
            startScan()
            BluetoothManager.getHandler().postDelayed(stopTask, config.scanPeriod)
        }
    }

    fun stop() {
        BluetoothManager.getHandler().removeCallbacks(stopTask)
        if (!running) return
        running = false
        try {
            stopScan()
        } finally {
            unregisterQuietly()
            config.getScanCallbacks().forEach { it.onScanFinish() }
        }
    }

    fun release() = stop()

    override fun onDeviceFound(intent: Intent) {
        val device = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE) ?: return
        onDeviceFound(ScanResult(device, intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, Short.MIN_VALUE).toInt()))
    }

    fun onDeviceFound(result: ScanResult) {
        result.isMatched = config.regexWithName?.matches(result.device.name ?: "") ?: true
        config.getScanCallbacks().forEach { it.onScanResult(result) }
    }

    override fun onUnavailable() = stop()
    override fun onDisabled() = stop()
    override fun onEnabled() {}
}

/** Classic discovery: the adapter's devices found arrive as ACTION_FOUND broadcasts. */
@SuppressLint("MissingPermission")
class ClassicScanner(options: ConnectOptions) : BaseScanner(options) {
    override fun startScan() {
        BluetoothManager.adapter().startDiscovery()
    }

    override fun stopScan() {
        BluetoothManager.adapter().cancelDiscovery()
    }
}

/** Low-energy scan through the adapter's BluetoothLeScanner (Android 5 and later). */
@SuppressLint("MissingPermission")
class LollipopScanner(options: ConnectOptions) : BaseScanner(options) {
    private val callback = object : android.bluetooth.le.ScanCallback() {
        override fun onScanResult(callbackType: Int, result: android.bluetooth.le.ScanResult) {
            onDeviceFound(ScanResult(result.device, result.rssi).also { it.setScanRecord(result.scanRecord?.bytes) })
        }
    }

    override fun startScan() {
        BluetoothManager.adapter().bluetoothLeScanner?.startScan(callback)
    }

    override fun stopScan() {
        BluetoothManager.adapter().bluetoothLeScanner?.stopScan(callback)
    }
}
