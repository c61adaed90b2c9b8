/*
 * Coordinates Bluetooth scanning, connecting, disconnecting and data writes through one lazily
 * created instance, with settings and listener lists kept in a shared ConnectOptions. Scanners are
 * built on first use: a classic one, one for API 21 and up, and one for API 18 and up. getScanner
 * picks among them by scan mode. Connections are looked up by MAC in
 * BluetoothManager.getConnections(). Connect and disconnect work is posted to BluetoothManager's
 * handler, and each call builds a fresh ConnectTask. The constructor registers internal listeners
 * for adapter state, scan and connect events, and these drive automatic reconnection through
 * connectMacMap and retryCount; release() unregisters them and shuts the scanners down.
 */
package unnamed

import android.app.Application
import android.os.Build
import androidx.fragment.app.FragmentActivity
import com.brivitro.bluetooth.receiver.BluetoothStatusReceiver
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class BluetoothScanner {
    companion object {

        /**
         * Kotlin's default lazy is synchronized, so threads that race on the first getInstance()
         * still share one scanner.
         */
        private val instanceLazy = lazy { BluetoothScanner() }

        fun getInstance(): BluetoothScanner {
            return instanceLazy.value
        }

        /**
         * A cached pool shared by every writeData call; it is created on the first write and not
         * by the other companion methods.
         */
        private val executorLazy = lazy { Executors.newCachedThreadPool() }

        /**
         * 获取EXECUTOR线程池
         *
         * @return ExecutorService
         */
        private fun getExecutor(): ExecutorService {
            return executorLazy.value
        }

        /**
         * 为设备mac地址设置写数据回调
         *
         * @param mac           设备mac地址
         * @param writeCallback 接收写数据结果
         */
        fun write(mac: String, writeCallback: WriteCallback) {
            // Sending no data, this only attaches the callback to an existing connection; an
            // unknown MAC is ignored without any callback.
            val holder = BluetoothManager.getConnections()[mac]
            if (holder != null) {
                holder.setWriteCallback(writeCallback)
            }
        }

        /**
         * 绑定Activity
         *
         * @param activity FragmentActivity
         * @return BluetoothScanner
         */
        fun attach(activity: FragmentActivity): BluetoothScanner {
            // The tag comes from the activity's identity hash, so each activity instance looks up
            // its own fragment and that fragment's controller.
            val tag = System.identityHashCode(activity).toString() + ""
            return ScannerFragmentProvider.getFragment(
                activity.supportFragmentManager,
                tag
            ).controller
        }

        /**
         * 写数据
         *
         * @param mac           蓝牙mac地址
         * @param data          二进制数据
         * @param writeCallback 写数据结果回调
         */
        fun writeData(
            mac: String,
            data: ByteArray,
            writeCallback: WriteCallback,
            delay: Long,
            isStream: Boolean
        ) {
            // All settings are applied to the holder before it is handed to the pool, so the run
            // starts with this call's delay, callback, stream mode and data.
            val holder = BluetoothManager.getConnections()[mac]
            if (holder != null) {
                val executorService = getExecutor()
                holder.setDelay(delay)
                holder.prepareWrite(writeCallback, isStream)
                holder.setData(data)
                executorService.execute(holder)
            } else {
                // The failure is posted to the handler, so the callback arrives on the handler's
                // thread, just as it would for a connected device; the error code is 0.
                BluetoothManager.getHandler().post {
                    writeCallback.onWriteFail(
                        WriteError(
                            0,
                            "Device is not connected",
                            mac
                        )
                    )
                }
            }
        }
    }

    fun getGattManager(): ConnectTask {
        return gattManagerLazy.value
    }

    fun getClassicManager(): ClassicScanner {
        return classicManagerLazy.value
    }

    /**
     * Null below API 21, because the lazy initializer below returns null there.
     */
    fun getLollipopManager(): LollipopScanner? {
        return lollipopManagerLazy.value
    }

    fun getJellyBeanManager(): LeScanner? {
        return jellyBeanManagerLazy.value
    }

    fun getConnectMacMap(): ConcurrentHashMap<String, Int> {
        return connectMacMap.value
    }

    // 经典蓝牙
    private val classicManagerLazy = lazy { ClassicScanner(getConfig()) }

    // 低功耗5.0及以上
    private val lollipopManagerLazy = lazy {
        // API 21 is the minimum for this scanner; older devices keep a null value.
        if (Build.VERSION.SDK_INT >= 21) {
            LollipopScanner(getConfig())
        } else null
    }
    // 低功耗4.3及以上
    private val jellyBeanManagerLazy = lazy {
        // API 18 is the minimum for this scanner; older devices keep a null value.
        if (Build.VERSION.SDK_INT >= 18) {
            LeScanner(getConfig())
        } else null
    }


    /**
     * A single long-lived task, used here only by release(); connect and disconnect build fresh
     * tasks through createTask instead.
     */
    private val gattManagerLazy = lazy { ConnectTask(getConfig()) }

    /**
     * Maps a MAC to its failed-connect count. disconnectAll adds entries at 0, disconnect removes
     * them, and onConnectFail increments them; scheduleReconnect retries entries still under the
     * configured maximum.
     */
    private val connectMacMap = lazy { ConcurrentHashMap<String, Int>() }
    /**
     * Counts scan starts and is never reset. Reconnect-after-scan logic acts only from the second
     * scan on: the first scan sets it to 1 and is skipped, the second sets it to 2 and acts.
     */
    private var retryCount = 0

    fun getConfig(): ConnectOptions {
        return configLazy.value
    }

    private val configLazy = lazy { ConnectOptions() }

    /**
     * 断线自动连接
     *
     * @param isAutoConnect true and false
     * @return BluetoothScanner
     */
    fun setConnectRetry(isAutoConnect: Boolean): BluetoothScanner {
        getConfig().setRetryOnDisconnect(isAutoConnect)
        return this
    }

    /**
     * 打开蓝牙适配器
     */
    fun enableAdapter() {
        // Any exception from enabling is swallowed and no result is returned, so callers must
        // check isBluetoothEnabled afterwards.
        try {
            if (!BluetoothManager.isEnabled()){
                BluetoothManager.getAdapter()?.enable()
            }
        } catch (e: Exception) {

        }
    }

    /**
     * 对已记录但未处于活动状态的设备执行连接
     *
     * @return 是否存在已记录的设备
     */
    fun connectAllDevices(): Boolean {
        // connect2 only posts work to the handler, so these connections start after the loop ends;
        // the result is true when any record exists, even if all were already active.
        for (fence in ConnectInfoStore.getAll()) {
            if (ConnectInfoStore.isActive(fence.mac).not()) {
                connect2(fence.mac)
            }
        }
        return ConnectInfoStore.getAll().isNotEmpty()
    }

    /**
     * 判断蓝牙是否打开
     *
     * @return boolean
     */
    val isBluetoothEnabled: Boolean
        get() = BluetoothManager.isEnabled()

    /**
     * 判断是否已连接，通过连接对象查询
     *
     * @param mac 蓝牙mac地址
     * @return boolean
     */
    fun isConnected2(mac: String): Boolean {
        // Asks a newly built task for the MAC; no connection is opened by this check.
        return createTask(mac).isConnected()
    }

    /**
     * 扫描中或者正在连接中
     *
     * @return boolean
     */
    val isConnectingOrScanning: Boolean
        get() =  when {
            // Only the three scanners are checked, not the GATT task, and reading this property
            // creates any scanner not yet built.
            getClassicManager().isRunning() -> true
            getLollipopManager()?.isRunning() == true -> true
            getJellyBeanManager()?.isRunning() == true -> true
            else -> false
        }


    /**
     * 自动重连
     */
    fun scheduleReconnect() {
        // Runs one second later over the concurrent map. For example, with a maximum of 3 and
        // entries {A: 2, B: 3}, only A is retried.
        BluetoothManager.getHandler().postDelayed({
            for ((key, value) in getConnectMacMap()) {
                if (value < getConfig().getMaxRetryCount()) {
                    createTask(key).connect()
                }
            }
        }, 1000)
    }

    /**
     * 释放资源
     */
    fun release() {
        // External status callbacks leave the receiver but stay in the config list; then this
        // instance's own listeners, the scanners and the GATT task are released. The first
        // exception skips every later step and is swallowed.
        try {
            val settings = getConfig().getStatusCallbacks()
            for (bluetoothStatusCallback in settings) {
                BluetoothStatusReceiver.removeCallback(bluetoothStatusCallback)
            }
            BluetoothStatusReceiver.removeCallback(statusCallback)
            removeScanCallback(scanCallback)
            removeConnectCallback(connectCallback)
            getClassicManager().release()
            getLollipopManager()?.release()
            getJellyBeanManager()?.release()
            getGattManager().release()
            // shutdownNow interrupts running tasks and drops queued ones; it is skipped when the
            // pool is already shut down.
            if (!getConfig().getExecutorService().isShutdown) {
                getConfig().getExecutorService().shutdownNow()
            }
        } catch (e: Exception) {

        }
    }

    /**
     * 移除蓝牙状态监听器
     *
     * @param bluetoothStatusCallback 蓝牙状态监听器
     * @return BluetoothScanner
     */
    fun removeStatusCallback(bluetoothStatusCallback: ValueListener): BluetoothScanner {
        // Removes the listener from both places that addStatusCallback registered it.
        getConfig().getStatusCallbacks().remove(bluetoothStatusCallback)
        BluetoothStatusReceiver.removeCallback(bluetoothStatusCallback)
        return this
    }

    /**
     * 移除连接监听器
     *
     * @param connectCallback 连接监听器
     * @return BluetoothScanner
     */
    fun removeConnectCallback(connectCallback: ConnectListener): BluetoothScanner {
        getConfig().getConnectCallbacks().remove(connectCallback)
        return this
    }

    /**
     * 移除扫描监听器
     *
     * @param scanCallback 扫描监听器
     * @return BluetoothScanner
     */
    fun removeScanCallback(scanCallback: ScanCallback): BluetoothScanner {
        getConfig().getScanCallbacks().remove(scanCallback)
        return this
    }

    fun getScanner(): BaseScanner? {
        // In low-energy mode the scanner is chosen by API level. Below 18, every scan callback
        // receives ScanError code 1, but only while the adapter is enabled, and null is returned.
        return when (getConfig().getScanMode()) {
            ScanMode.Classic -> {
                getClassicManager()
            }
            ScanMode.LowEnergy -> {
                if (Build.VERSION.SDK_INT >= 21) {
                    getLollipopManager()
                } else if (Build.VERSION.SDK_INT >= 18) {
                    getJellyBeanManager()
                } else {
                    if (BluetoothManager.isEnabled()) {
                        val iterator = getConfig().getScanCallbacks().iterator()
                        while (iterator.hasNext()) {
                            iterator.next()
                                .onScanFail(ScanError(1, "The device does not support Bluetooth low energy scanning"))
                        }
                    }
                    null
                }
            }
        }
    }

    /**
     * 设置Application
     *
     * @param application Application
     * @return BluetoothScanner
     */
    fun setApplication(application: Application): BluetoothScanner {
        BluetoothManager.setApplication(application)
        return this
    }

    /**
     * 设置按名称过滤的正则表达式
     *
     * @param regexWithName 名称正则表达式
     * @return BluetoothScanner
     */
    fun setRegexWithName(regexWithName: String): BluetoothScanner {
        getConfig().setRegexWithName(regexWithName)
        return this
    }

    /**
     * 设置扫描的时长，小于5000毫秒时忽略
     *
     * @param millisecond 毫秒
     * @return BluetoothScanner
     */
    fun setScanPeriod(millisecond: Long): BluetoothScanner {
        // Shorter periods leave the previous setting in place: 3000 is ignored, while 5000 is
        // stored.
        if (millisecond >= 5000) {
            getConfig().setScanPeriod(millisecond)
        }
        return this
    }

    /**
     * 开始扫描
     */
    fun startScan() {
        val scanner = getScanner()
        if (scanner != null) {
            // Only the scanner for the current mode is stopped, even when a different scanner made
            // this check true; that scanner then restarts after one second.
            if (isConnectingOrScanning) {
                scanner.stop()
                BluetoothManager.getHandler().postDelayed({ scanner.start() }, 1000)
            } else {
                scanner.start()
            }
        }
    }

    /**
     * 停止扫描
     */
    fun stopScan() {
        val scanner = getScanner()
        if (scanner != null) {
            // When getScanner returns null, as in low-energy mode below API 18, nothing stops, but
            // getScanner has already sent failure callbacks.
            scanner.stop()
        }
    }

    /**
     * 设置扫描模式
     *
     * @param isDual 是否双模式
     * @return BluetoothScanner
     */
    fun setScanMode(isDual: Boolean): BluetoothScanner {
        getConfig().setDualMode(isDual)
        return this
    }

    /**
     * 添加蓝牙状态监听器
     *
     * @param bluetoothStatusCallback 蓝牙状态监听器
     * @return BluetoothScanner
     */
    fun addStatusCallback(bluetoothStatusCallback: ValueListener): BluetoothScanner {
        getConfig().getStatusCallbacks().add(bluetoothStatusCallback)
        BluetoothStatusReceiver.addCallback(bluetoothStatusCallback)
        return this
    }

    /**
     * 添加连接监听器
     *
     * @param connectCallback 连接监听器
     * @return BluetoothScanner
     */
    fun addConnectCallback(connectCallback: ConnectListener): BluetoothScanner {
        getConfig().getConnectCallbacks().add(connectCallback)
        return this
    }

    /**
     * 添加扫描监听器
     *
     * @param scanCallback 扫描监听器
     * @return BluetoothScanner
     */
    fun addScanCallback(scanCallback: ScanCallback): BluetoothScanner {
        getConfig().getScanCallbacks().add(scanCallback)
        return this
    }

    /**
     * 设置是否可以扫描和重连
     *
     * @param isEnabled true表示可以，false表示不可以
     * @return BluetoothScanner
     */
    fun setAutoConnect(isEnabled: Boolean): BluetoothScanner {
        // One flag drives both scanning and reconnection.
        getConfig().setScanEnabled(isEnabled)
        getConfig().setReconnectEnabled(isEnabled)
        return this
    }

    /**
     * 设置最多同时能够连接蓝牙个数
     *
     * @param maxConnectCount 最大连接个数，小于0时忽略
     * @return BluetoothScanner
     */
    fun setMaxConnectCount(maxConnectCount: Int): BluetoothScanner {
        // Zero is accepted; negative values leave the previous limit unchanged.
        if (maxConnectCount >= 0) {
            getConfig().setMaxConnectCount(maxConnectCount)
        }
        return this
    }

    /**
     * 是否订阅通知
     *
     * @param isEnable true表示订阅，false表示不订阅
     * @return BluetoothScanner
     */
    fun setNotifyEnabled(isEnable: Boolean): BluetoothScanner {
        getConfig().setNotifyEnabled(isEnable)
        return this
    }

    /**
     * 是否写数据
     *
     * @param isEnable true表示写数据，false表示不写数据
     * @return BluetoothScanner
     */
    fun setWriteEnabled(isEnable: Boolean): BluetoothScanner {
        getConfig().setWriteEnabled(isEnable)
        return this
    }

    /**
     * 连接设备
     *
     * @param mac bluetooth mac address
     */
    fun connect2(
        mac: String,
        pin: String? = null,
        uuid: UUID? = null
    ) {
        // On the handler thread, scanning stops first, and an already connected MAC is skipped;
        // return@post leaves only the lambda.
        BluetoothManager.getHandler().post {
            stopScan()
            if (isConnected2(mac)) return@post
            createTask(mac, pin, uuid).connect()
        }
    }

    fun createTask(
        mac: String?,
        pin: String? = null,
        uuid: UUID? = null
    ): Connectable<*> {
        // Every call builds a new task on the shared config, and a null MAC becomes an empty
        // string.
        return ConnectTask(getConfig()).also {
            it.setMac(mac.orEmpty())
            it.setPin(pin)
            it.setUuid(uuid)
        }
    }

    /**
     * 断开蓝牙
     *
     * @param mac 蓝牙mac地址
     */
    fun disconnectWithFlag(
        mac: String,
        isFromUser: Boolean = false
    ) {
        // The global disconnect flag is set before the posted disconnect runs, and nothing here
        // clears it.
        BluetoothManager.setDisconnectFlag(true)
        disconnect(mac, isFromUser)
    }

    /**
     * 断开所有蓝牙
     *
     * @param isFromUser 传给连接对象的断开标志
     */
    fun disconnectAllWithFlag(isFromUser: Boolean) {
        BluetoothManager.setDisconnectFlag(true)
        disconnectAll(isFromUser)
    }

    /**
     * 断开所有设备
     *
     * @param isFromUser 传给连接对象的断开标志
     */
    private fun disconnectAll(isFromUser: Boolean) {
        // Unlike disconnect, this runs synchronously. Each MAC is kept in connectMacMap, at 0 if
        // absent with existing counts left unchanged, so scheduleReconnect can bring it back; then
        // the connection table is cleared.
        for ((key, value) in BluetoothManager.getConnections()) {
            value.setActive(false)
            if (!getConnectMacMap().containsKey(key)) {
                getConnectMacMap()[key] = 0
            }
            createTask(key).disconnect(isFromUser)
        }
        BluetoothManager.getConnections().clear()
    }

    /**
     * 断开设备
     *
     * @param mac 蓝牙设备mac地址
     * @param isFromUser 传给连接对象的断开标志
     */
    private fun disconnect(mac: String, isFromUser: Boolean) {
        // The MAC is removed from connectMacMap, so scheduleReconnect will not retry it; its entry
        // in the connection table is only marked inactive, not removed.
        BluetoothManager.getHandler().post {
            val holder = BluetoothManager.getConnections()[mac]
            if (holder != null) {
                holder.setActive(false)
            }
            stopScan()
            getConnectMacMap().remove(mac)
            createTask(mac).disconnect(isFromUser)
        }
    }


    // 蓝牙广播状态改变监听器
    private val statusCallback: ValueListener = object : ValueListener {
        // Enabled schedules a reconnect when configured. Disabled drops every connection with
        // isFromUser set to false. Disconnected with an empty MAC drops all connections, otherwise
        // only that one, and both pass isFromUser as true.
        override fun onValueChanged(mac: String, status: ConnectState) {
            when (status) {
                ConnectState.Enabled -> if (getConfig().isReconnectOnEnable()) {
                    scheduleReconnect()
                }
                ConnectState.Disabled -> disconnectAllWithFlag(false)
                ConnectState.Disconnected -> try {
                    if (mac.isEmpty()) {
                        disconnectAll(true)
                    } else {
                        val holder = BluetoothManager.getConnections()[mac]
                        holder?.setActive(false)
                        disconnect(mac, true)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                else -> {
                }
            }
        }
    }

    // 扫描监听器
    private val scanCallback: ScanCallback = object : ScanCallback {
        override fun onScanFinish() {
            if (getConfig().isReconnectAfterScan()) {
                if (retryCount > 1) {
                    scheduleReconnect()
                }
            }
        }

        override fun onScanStart() {
            // Incremented on every scan start, whether or not reconnect-after-scan is on.
            retryCount++
            if (getConfig().isReconnectAfterScan()) {
                if (retryCount > 1) {
                    disconnectAllWithFlag(false)
                }
            }
        }

        override fun onScanFail(e: ScanError) {
        }

        override fun onScanResult(result: ScanResult) {
        }
    }

    // 连接监听器
    private val connectCallback: ConnectListener = object : ConnectListener {
        override fun onConnectStart(mac: String) {
        }

        override fun onConnectFail(e: ConnectError) {
            // 记录每个设备连接失败的次数
            if (getConnectMacMap().containsKey(e.mac)) {
                // The expression reads as count + (+1). Only MACs already tracked are counted, so
                // A at 0 becomes 1, while untracked MACs are ignored.
                getConnectMacMap()[e.mac] = getConnectMacMap()[e.mac]!! + +1
            }
        }

        override fun onDisConnect(mac: String) {
        }

        override fun onConnectSuccess(connectInfo: ConnectInfo) {
        }
    }

    /**
     * This block runs after every property initializer above it, so the config and the three
     * listener fields already exist when they are registered.
     */
    init {
        BluetoothStatusReceiver.addCallback(statusCallback)
        addScanCallback(scanCallback)
        addConnectCallback(connectCallback)
    }
}
