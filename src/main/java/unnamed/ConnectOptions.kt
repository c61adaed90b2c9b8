package unnamed

import java.util.UUID
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

enum class ScanMode { Classic, LowEnergy }

/**
 * Settings of one BluetoothScanner and of the scanners and connectors it makes: scan mode, period and name
 * pattern, reconnect rules, the serial-port UUID and the listeners.
 */
class ConnectOptions {
    var uuid: UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")
    var autoConnect = true
    val executor: ExecutorService by lazy { Executors.newCachedThreadPool() }
    var listener: ConnectListener? = null
    val listeners = CopyOnWriteArraySet<ConnectListener>()
    private val scanCallbacks = CopyOnWriteArraySet<ScanCallback>()
    private val statusCallbacks = CopyOnWriteArraySet<ValueListener>()
    private var autoEnable = false
    private var dualMode = true
    private var retryOnDisconnect = false
    private var scanEnabled = true
    private var reconnectEnabled = true
    private var maxConnectCount = 1
    private var notifyEnabled = false
    private var writeEnabled = true
    var scanPeriod = 12000L
        private set
    var regexWithName: Regex? = null
        private set

    fun isAutoEnable() = autoEnable
    fun getScanMode() = if (dualMode) ScanMode.Classic else ScanMode.LowEnergy
    fun setDualMode(dual: Boolean) { dualMode = dual }
    fun setRetryOnDisconnect(retry: Boolean) { retryOnDisconnect = retry }
    fun setScanEnabled(enabled: Boolean) { scanEnabled = enabled }
    fun setReconnectEnabled(enabled: Boolean) { reconnectEnabled = enabled }
    fun setMaxConnectCount(count: Int) { maxConnectCount = count }
    fun setNotifyEnabled(enabled: Boolean) { notifyEnabled = enabled }
    fun setWriteEnabled(enabled: Boolean) { writeEnabled = enabled }
    fun setScanPeriod(millisecond: Long) { scanPeriod = millisecond }
    fun setRegexWithName(regex: String) { regexWithName = Regex(regex) }
    fun getMaxRetryCount() = if (retryOnDisconnect) 3 else 0
    fun isReconnectOnEnable() = reconnectEnabled
    fun isReconnectAfterScan() = scanEnabled && retryOnDisconnect
    fun getExecutorService() = executor
    fun getScanCallbacks() = scanCallbacks
    fun getStatusCallbacks() = statusCallbacks
    fun getConnectCallbacks() = listeners
}
