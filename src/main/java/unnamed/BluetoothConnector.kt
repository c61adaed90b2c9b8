/*
 * Manages a connection to one Bluetooth device picked by MAC address, reacting to adapter state
 * callbacks from Provider, while subclasses do the socket work in connectToDevice and
 * connectToMac. connect checks the adapter and address, may watch for a pairing request or cancel,
 * announces the start and then hands the device to connectToDevice on the configured executor.
 * Outcomes reach listeners through the notify methods on the main handler: the config's own
 * listener, its other listeners, then global listeners not already held by the config. The setters
 * share mac, pin, uuid and autoConnect with these steps, so they must be called before connect.
 */
package unnamed

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.os.Handler
import com.brivitro.bluetooth.provider.Provider
import com.brivitro.bluetooth.receiver.BluetoothCancelReceiver
import com.brivitro.bluetooth.receiver.BluetoothConnectReceiver
import java.util.UUID
import java.util.concurrent.Executor

/**
 * Subclasses implement the two connect methods; every shared path below reads the address only
 * from the mac field.
 */
abstract class BluetoothConnector constructor(options: ConnectOptions) :
        Provider(options), Connectable<ConnectInfo> {
    private val config: ConnectOptions
    private var pin: String? = null
    private var cancelCallback: CancelCallback? = null
    /**
     * Starts blank, so connect or isConnected before setMac reports an error instead of reaching a
     * device.
     */
    private var mac: String
    private var uuid: UUID
    /**
     * Starts true, so enabling the adapter reconnects until a cancelled pairing or
     * setAutoConnect(false) turns it off.
     */
    private var autoConnect: Boolean

    init {
        uuid = options.uuid
        autoConnect = true
        mac = ""
        this.config = options
    }

    fun getUuid(): UUID {
        return uuid
    }

    /**
     * Connect bluetooth device.
     */
    abstract fun connectToDevice(device: BluetoothDevice)

    abstract fun connectToMac(mac: String)

    final override fun onUnavailable() {
        notifyError(ConnectError(1, "不支持蓝牙", mac))
    }

    final override fun onDisabled() {
        notifyError(ConnectError(1, "蓝牙未打开", mac))
    }

    /**
     * Waits one second after the adapter turns on, then connects fresh when no live connection is
     * found, or otherwise runs connectToMac through reconnect on the executor.
     */
    final override fun onEnabled() {
        runOn(mainHandler, 1000L) {
            if (autoConnect) {
                if (!isConnected()) {
                    connect()
                } else {
                    reconnect(false)
                }
            }
        }
    }

    final override fun onDeviceFound(intent: Intent) {}

    /**
     * With cleanUp true connectToMac runs on the caller's thread; with false it is queued on
     * config.executor with no delay.
     */
    override fun reconnect(cleanUp: Boolean) {
        if (cleanUp) {
            connectToMac(mac)
        } else {
            runOn(config.executor, 0L) { connectToMac(this@BluetoothConnector.mac) }
        }
    }

    final override fun connect() {
        checkAdapter {
            withRemoteDevice {
                // The PIN or cancel watcher is registered before the attempt starts, so a pairing
                // request raised by connectToDevice is not missed.
                connectDevice(it, pin)
                notifyConnecting()
                runOn(config.executor, 0L) {
                    connectToDevice(it)
                }
            }
        }
    }

    /**
     * 需要输入特殊密码，需要自动输入密码
     *
     * @param device 远程连接的蓝牙设备
     */
    fun connectDevice(device: BluetoothDevice, pin: String?) {
        // Already bonded devices need neither a PIN nor a cancel watcher.
        if (device.bondState != BluetoothDevice.BOND_BONDED) {
            if (!pin.isNullOrBlank()) {
                BluetoothConnectReceiver.addCallback(object : ReceiverCallback {
                    override fun onPairingRequest(bluetoothDevice: BluetoothDevice) {
                        // The callback removes itself after the first pairing request it sees,
                        // whether or not the address matched, so only that one request can get the
                        // PIN.
                        if (device.address == bluetoothDevice.address) {
                            PinPairer.setPin(bluetoothDevice.javaClass, bluetoothDevice, pin)
                        }
                        BluetoothConnectReceiver.removeCallback(this)
                    }
                })
            } else {
                // Stays registered until a cancel for this address arrives, the connection
                // succeeds or connect runs again. A cancelled pairing then turns off auto-connect
                // for this connector.
                cancelCallback?.let { BluetoothCancelReceiver.removeCallback(it) }
                cancelCallback = object : CancelCallback {
                    override fun onCancel(bluetoothDevice: BluetoothDevice) {
                        if (device.address == bluetoothDevice.address) {
                            setAutoConnect(false)
                            BluetoothCancelReceiver.removeCallback(this)
                        }
                    }
                }
                BluetoothCancelReceiver.addCallback(cancelCallback!!)
            }
        }
    }

    override fun isConnected(): Boolean {
        // Stays false unless the block below runs before checkAdapter returns; a blank or
        // malformed mac also sends an error to listeners from here.
        var isConnect = false
        checkAdapter {
            withRemoteDevice { device ->
                val conn = BluetoothManager.connections()[device.address]
                conn?.let {
                    // All three must hold: the registry flag, the socket's own state and
                    // DeviceValidator's check.
                    isConnect = it.isConnected
                            && it.socket.isConnected
                            && DeviceValidator.isValid(device)
                }
            }
        }
        return isConnect
    }

    fun setAutoConnect(autoConnect: Boolean) {
        this.autoConnect = autoConnect
    }

    fun setMac(mac: String): BluetoothConnector {
        this.mac = mac
        return this
    }

    fun setPin(pin: String?): BluetoothConnector {
        this.pin = pin
        return this
    }

    /**
     * A null uuid keeps the current one, which starts as options.uuid.
     */
    fun setUuid(uuid: UUID?): BluetoothConnector {
        uuid?.let {
            this.uuid = it
        }
        return this
    }

    /**
     * check mac address.
     */
    fun withRemoteDevice(block: (BluetoothDevice) -> Unit) {
        if (mac.isBlank()) {
            notifyError(ConnectError(1, "mac address not blank", mac))
            return
        }
        // The check accepts only upper-case hex pairs joined by colons, so "00:1A:2B:3C:4D:5E"
        // passes while "00:1a:2b:3c:4d:5e" is reported as incorrect.
        if (!BluetoothAdapter.checkBluetoothAddress(mac)) {
            notifyError(ConnectError(1, "Connection address is incorrect", mac))
            return
        }
        val device = BluetoothManager.adapter()
                .getRemoteDevice(mac)
        if (device == null) {
            notifyError(ConnectError(1, "No devices found", mac))
            return
        }
        block(device)
    }

    open fun cleanup() {
        unregister()
    }

    fun notifyConnecting() {
        runOn(mainHandler, 0L) {
            (config.listener?.onConnectStart(mac))
            // The config's own listener was called above and is filtered out here, so it is not
            // told twice.
            var globList: MutableList<ConnectListener>
            globList = config.listeners
                    .filter { it != config.listener }.toMutableList()
            globList.forEach {
                it.onConnectStart(mac)
            }

            // The global pass runs only when this connector uses options other than the global
            // ones; subtract drops global listeners already in config.listeners.
            if (BluetoothManager.globalOptions() != config) {
                globList = BluetoothManager.globalOptions().listeners
                        .subtract(config.listeners)
                        .filter { it != config.listener }
                        .toMutableList()
                globList.forEach {
                    it.onConnectStart(mac)
                }
            }
        }
    }

    fun notifyConnected(connectInfo: ConnectInfo) {
        runOn(mainHandler, 0L) {
            // cleanup unregisters the Provider receivers, and dropping the cancel watcher keeps a
            // later cancel from turning off auto-connect.
            cleanup()
            cancelCallback?.let { BluetoothCancelReceiver.removeCallback(it) }
            cancelCallback = null
            // Marks the registry entry for the reported mac, which is the address in connectInfo
            // and need not equal this connector's mac.
            BluetoothManager.connections()[connectInfo.mac]?.isConnected = true
            config.listener?.onConnectSuccess(connectInfo)
            var globList = config.listeners
                    .filter {
                        it != config.listener
                    }.toMutableList()
            globList.forEach {
                it.onConnectSuccess(connectInfo)
            }

            if (BluetoothManager.globalOptions() != config) {
                globList = BluetoothManager.globalOptions().listeners
                        .subtract(config.listeners)
                        .filter { it != config.listener }
                        .toMutableList()

                globList.forEach {
                    it.onConnectSuccess(connectInfo)
                }
            }
        }
    }

    fun notifyError(e: ConnectError) {
        // The flag is cleared at once on the caller's thread, before the listeners run on the main
        // thread, and under the mac carried by the error.
        BluetoothManager.connections()[e.mac]?.isConnected = false
        // Posts straight to mainHandler instead of going through runOn, so errors are still
        // delivered when the adapter is missing.
        mainHandler.post {
            cleanup()
            config.listener?.onConnectFail(e)
            var globList: MutableList<ConnectListener>
            globList = config.listeners
                    .filter { it != config.listener }.toMutableList()

            globList.forEach { it.onConnectFail(e) }

            if (BluetoothManager.globalOptions() != config) {
                globList = BluetoothManager.globalOptions().listeners
                        .subtract(config.listeners)
                        .filter { it != config.listener }
                        .toMutableList()
                globList.forEach { it.onConnectFail(e) }
            }
        }
    }

    fun notifyDisconnected() {
        runOn(mainHandler, 0L) {
            // Calls unregister directly, so a subclass override of cleanup does not run on
            // disconnect.
            unregister()
            config.listener?.onDisConnect(mac)
            var globList: MutableList<ConnectListener>
            globList = config.listeners
                    .filter { it != config.listener }.toMutableList()
            globList.forEach {
                it.onDisConnect(mac)
            }

            if (BluetoothManager.globalOptions() != config) {
                globList =
                        BluetoothManager.globalOptions().listeners
                                .subtract(config.listeners)
                                .filter { it != config.listener }
                                .toMutableList()
                globList.forEach {
                    it.onDisConnect(mac)
                }
            }
        }
    }

    fun isAutoConnect(): Boolean {
        return autoConnect
    }

    fun getMac(): String {
        return mac
    }

    /**
     * Runs the block on a handler or executor after the delay, or reports that bluetooth is unavailable.
     */
    private inline fun runOn(executor: Any, delay: Long, crossinline block: () -> Unit) {
        // The adapter is checked before scheduling, and in that case the block never runs and
        // Unavailable goes out through notifyStatus.
        if (BluetoothManager.adapter() == null) {
            notifyStatus(ConnectState.Unavailable)
            return
        }
        // An executor that is neither a Handler nor an Executor is ignored, and the block never
        // runs.
        if (executor is Handler) {
            executor.postDelayed({ block() }, delay)
        } else if (executor is Executor) {
            executor.execute {
                // The delay blocks the executor thread rather than scheduling a timer; with 0 the
                // block runs at once.
                Thread.sleep(delay)
                block()
            }
        }
    }

    companion object {
        /**
         * Works by address on the shared registry without needing a connector instance.
         */
        fun disconnect(mac: String) {
            val connection = BluetoothManager.connections()[mac]
            try {
                connection?.isConnected = false
                // The socket is closed only if it still reports connected.
                connection?.socket?.run {
                    if (isConnected) {
                        close()
                    }
                }
            } catch (ex: Exception) {
                // If the first close attempt throws, close is tried once more without checking
                // state, and any further failure is swallowed.
                try {
                    connection?.socket?.run {
                        close()
                    }
                } catch (ignored: Exception) {
                }
            } finally {
                connection?.run { isConnected = false }
                // The entry is removed even after a failed close, so a later lookup for this mac
                // finds nothing.
                BluetoothManager.connections().remove(mac)
            }
        }
    }
}
