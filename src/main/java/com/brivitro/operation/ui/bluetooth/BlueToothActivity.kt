/*
 * Lists bonded printers and scans for nearby classic Bluetooth printers, connecting through
 * BluetoothScanner. initView sets up two lists and makes sure Bluetooth is on and permissions are
 * granted. Only then does configureBluetooth register the scan, state and connect callbacks that
 * drive everything else. Scan results flow through scanCallback into unconnectedDevices, and
 * connection events flow through connectListener into updateConnectState, which marks the matching
 * row in either list. isScanning is set only by the scan callbacks and blocks repeated searches;
 * onDestroy stops the scan and removes every registered callback.
 */
package com.brivitro.operation.ui.bluetooth

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.databinding.ViewDataBinding
import com.alibaba.android.arouter.facade.annotation.Route
import com.app.framework.mvvm.base.BaseActivity
import com.app.framework.mvvm.base.BaseViewModel
import com.app.framework.refresh.NestScrollRecyclerView
import com.drakeet.multitype.MultiTypeAdapter
import com.wang.avi.AVLoadingIndicatorView
import com.brivitro.operation.ui.bluetooth.binder.ItemConnectedBinder
import com.brivitro.operation.ui.bluetooth.binder.ItemUnConnectedBinder
import com.brivitro.operation.ui.view.title.XLTitleBarView
import com.brivitro.operation.utils.PermissionUtil
import com.brivitro.operation.utils.RecyclerUtil
import com.brivitro.starunion.starKnight.R
import unnamed.BluetoothScanner
import unnamed.CacheStore
import unnamed.ConfirmDialog
import unnamed.ConnectError
import unnamed.ConnectInfo
import unnamed.ConnectListener
import unnamed.ConnectState
import unnamed.ConnectedDevice
import unnamed.ConnectedDeviceStore
import unnamed.ErrorReporter
import unnamed.JsonUtil
import unnamed.ScanCallback
import unnamed.ScanError
import unnamed.ScanResult
import unnamed.UnconnectedDevice
import unnamed.ValueListener

/**
 * 蓝牙设备管理Activity
 * 用于扫描、连接和管理蓝牙打印设备
 */
@Route(path = "/renreTia/BlueToothActivity")
class BlueToothActivity : BaseActivity<ViewDataBinding, BaseViewModel>() {

    // 状态标志
    var isScanning = false          // 是否正在扫描
    /**
     * Read from the is_trans_artifact extra in initView, before configureBluetooth uses it to pick
     * the device name pattern.
     */
    private var isTransArtifact = false     // 是否为中转箱模式

    // 适配器
    private val connectedAdapter = MultiTypeAdapter()    // 已配对设备列表适配器
    /**
     * Its items are the unconnectedDevices list itself, so changes to that list appear once a
     * notify call is made.
     */
    val unconnectedAdapter = MultiTypeAdapter()  // 未配对设备列表适配器

    // 数据列表
    private val connectedDevices = ArrayList<ConnectedDevice>()
    val unconnectedDevices = ArrayList<UnconnectedDevice>()

    /**
     * 请求蓝牙相关权限
     * 根据Android版本动态选择必要的权限
     * @param onGranted 权限授予后的回调
     */
    private fun requestBluetoothPermission(onGranted: () -> Unit) {
        // Any denial finishes the activity, so the screen never stays open without Bluetooth
        // permissions.
        checkBluetoothPermissions(this) { granted ->
            if (granted) {
                onGranted()
            } else {
                finish()
            }
        }
    }

    /**
     * 配置蓝牙扫描参数
     * 配置扫描模式、重连策略、服务设置等
     */
    private fun configureBluetooth() {
        // Runs only after permission is granted; the callbacks added at the end are removed again
        // in onDestroy.
        val helper = BluetoothScanner.attach(this@BlueToothActivity)
        helper.setConnectRetry(true)              // 启用连接重试
        helper.setScanMode(true)                  // 设置扫描模式
        helper.setAutoConnect(true)               // 自动连接
        helper.setNotifyEnabled(true)             // 启用通知
        helper.setWriteEnabled(true)              // 启用写入
        helper.setScanPeriod(16000L)              // 扫描周期16秒
        helper.setMaxConnectCount(3)              // 最大连接数3台

        // 根据进入来源设置不同的扫描正则表达式
        helper.setRegexWithName(
            if (isTransArtifact) {
                "^(ZTP).*\$"  // 中转箱设备
            } else {
                "^(JLP|QR|HM|XT|ZTO|ELP|ATP|F01|HC|hc|P80AL|AY|CP80A|CC3|MobilePrinter|KM).*|MobilePrinter\$"
            }
        )

        // 注册各种回调
        helper.addScanCallback(scanCallback)
        helper.addStatusCallback(stateListener)
        helper.addConnectCallback(connectListener)
    }

    /**
     * 设置取消搜索点击事件
     * @param view 取消搜索按钮
     */
    fun onCancelSearchClick(view: View) {
        stopScan()
    }

    /**
     * 设置搜索点击事件
     * 用于开始蓝牙扫描
     * @param view 搜索按钮
     */
    fun onSearchClick(view: View) {
        // A second tap while a scan runs only shows a toast; isScanning is cleared by onScanFinish
        // or onScanFail.
        if (isScanning) {
            toast("正在搜索请勿重复点击")
            return
        }
        requestBluetoothPermission {
            startScan()
        }
    }

    /**
     * 刷新已配对设备列表
     * 更新UI显示当前已配对的蓝牙设备
     */
    fun refreshDeviceLists() {
        // Rebuilds the bonded list from scratch. A system-bonded device appears only when its MAC
        // is also in ConnectedDeviceStore, and the current-device label is set along the way.
        connectedDevices.clear()
        // 直接从系统获取已配对的设备
        val boundedDevices = BluetoothAdapter.getDefaultAdapter().bondedDevices
        val currentPrintDevice = CacheStore.getInstance().getString("currentPrintDevice")

        for (bluetoothDevice in boundedDevices) {
            for (dev in ConnectedDeviceStore.getConnectedDevices(this)) {
                if (bluetoothDevice.address == dev.mac) {
                    val isConnected =
                        BluetoothScanner.attach(this).isConnected2(bluetoothDevice.address)
                    // apply returns the non-null string, so the run branch executes only when no
                    // currentPrintDevice is stored. With a stored MAC, only that device sets the
                    // label, and only if it is connected. With none stored, every connected match
                    // sets it and the last one wins.
                    currentPrintDevice?.apply {
                        if (isConnected && this == bluetoothDevice.address) {
                            findViewById<AppCompatTextView>(R.id.tvCurrentDevice).text =
                                "当前配对设备：${bluetoothDevice.name}"
                        }
                    } ?: run {
                        if (isConnected) {
                            findViewById<AppCompatTextView>(R.id.tvCurrentDevice).text =
                                "当前配对设备：${bluetoothDevice.name}"
                        }
                    }

                    // Uses the state codes of updateConnectState: 2 for connected, 0 otherwise.
                    connectedDevices.add(ConnectedDevice(bluetoothDevice, if (isConnected) 2 else 0))
                }
            }
        }
        // A full refresh is needed because the list was cleared and refilled.
        connectedAdapter.notifyDataSetChanged()     // 通知UI更新
    }

    /**
     * 开始扫描蓝牙设备
     * 启动蓝牙设备搜索并显示进度动画
     */
    private fun startScan() {
        // Classic discovery on Android 6 to 11 finds nothing without location, so it is asked for
        // here, for the scan only; the scan starts whatever the answer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            PermissionUtil.getInstance().requestPermissionNotNeedGoSetting(this,
                object : PermissionUtil.PermissionsListener {
                    override fun onPermissionResult(granted: Boolean) {
                        BluetoothScanner.attach(this@BlueToothActivity).startScan()
                    }
                }, Manifest.permission.ACCESS_FINE_LOCATION)
        } else {
            // On Android 12 and later, and below 6, the scan starts at once with no location
            // request.
            BluetoothScanner.attach(this).startScan()
        }
    }

    /**
     * 判断设备是否已经在已配对列表中
     * 防止重复添加已配对设备
     * @param mac 设备MAC地址
     * @return 是否已配对
     */
    private fun isDeviceConnected(mac: String): Boolean {
        // forEach is inline, so return true leaves isDeviceConnected at the first MAC match; an
        // empty list gives false.
        connectedDevices.forEach { connectedDevice ->
            if (connectedDevice.device.address == mac) return true
        }
        return false
    }

    /**
     * 添加新发现的设备到未配对列表
     * 过滤掉已配对和已连接的设备
     * @param blueToothActivity 当前Activity
     * @param result 扫描结果
     */
    fun addScanResult(
        blueToothActivity: BlueToothActivity,
        result: ScanResult?
    ) {
        // Null results are dropped, and so are LE-only or unknown-type devices; only classic and
        // dual-mode devices are listed.
        result?.let {
            if (it.device.type == BluetoothDevice.DEVICE_TYPE_CLASSIC ||
                it.device.type == BluetoothDevice.DEVICE_TYPE_DUAL
            ) {
                // 过滤掉已连接和已配对的设备
                if (!BluetoothScanner.attach(this).isConnected2(it.device.address) &&
                    !isDeviceConnected(it.device.address)
                ) {
                    // A MAC already in unconnectedDevices is not appended again. The list is
                    // emptied only in onScanStart.
                    if (blueToothActivity.unconnectedDevices.none { d -> d.scanResult.device.address == it.device.address }) {
                        blueToothActivity.unconnectedDevices.add(UnconnectedDevice(it, 0))
                        blueToothActivity.unconnectedAdapter.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    /**
     * 蓝牙扫描回调
     */
    private val scanCallback = object : ScanCallback {
        // Each scan starts with an empty found list, so a device seen in an earlier scan can be
        // listed again.
        override fun onScanStart() {  // 扫描开始
            isScanning = true
            findViewById<AVLoadingIndicatorView>(R.id.loadingProgress).visibility =
                View.VISIBLE
            findViewById<AVLoadingIndicatorView>(R.id.loadingProgress).show()
            unconnectedDevices.clear()              // 清空未配对设备列表
            unconnectedAdapter.notifyDataSetChanged()
        }

        override fun onScanFinish() {  // 扫描结束
            isScanning = false
            findViewById<AVLoadingIndicatorView>(R.id.loadingProgress).hide()
        }

        override fun onScanFail(error: ScanError) {      // 扫描错误
            // Clearing the flag lets the user start another search after a failure; the error
            // reason is shown in a toast.
            isScanning = false
            toast("扫描失败：${error.reason}")
        }

        override fun onScanResult(scanResult: ScanResult) {  // 发现设备
            if (scanResult.isMatched) {
                addScanResult(this@BlueToothActivity, scanResult)
            }
            val str = "Blue蓝牙搜索结果：${JsonUtil.toJson(scanResult)}" + "connectedSize:${ConnectedDeviceStore.getConnectedDevices(this@BlueToothActivity).size}"
        }
    }

    /**
     * 设备状态监听器
     */
    private val stateListener = object : ValueListener {
        // The mac argument is not used; only the adapter state matters here.
        override fun onValueChanged(mac: String, connectState: ConnectState) {
            // When bluetooth turns on, the bonded list refreshes and a scan starts without a tap.
            // Any state other than Enabled or Unavailable is reported as closed.
            if (connectState == ConnectState.Enabled) {  // 蓝牙已开启
                toast("蓝牙已打开")
                refreshDeviceLists()
                startScan()             // 开始扫描设备
            } else if (connectState == ConnectState.Unavailable) {
                toast("不支持蓝牙")
            } else {
                toast("蓝牙已关闭")
            }
        }
    }

    /**
     * 连接状态监听器
     */
    private val connectListener = object : ConnectListener {
        override fun onConnectStart(mac: String) {
            "onConnectStart:$mac"
            updateConnectState(mac, 1)   // 连接中状态
        }

        // Order matters: the MAC is stored before refreshDeviceLists, which reads
        // currentPrintDevice to pick the label. When the caller passed is_need_finish as true,
        // RESULT_OK is returned and the screen closes.
        override fun onConnectSuccess(connectInfo: ConnectInfo) {
            updateConnectState(connectInfo.mac, 2)  // 已连接状态
            CacheStore.getInstance().put("currentPrintDevice", connectInfo.mac)
            refreshDeviceLists()
            if (intent.extras?.getBoolean("is_need_finish") == true) {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }

        // State 3 marks the failed row, and the error message is also shown as a toast.
        override fun onConnectFail(connectError: ConnectError) {   // 连接失败
            val str = "onConnectFail:${connectError.mac}" +
                    "message:${connectError.message}"
            toast(connectError.message)
            updateConnectState(connectError.mac, 3)
        }

        // State 0 is the same code refreshDeviceLists gives a bonded device that is not connected.
        override fun onDisConnect(mac: String) {
            "onDisConnect:$mac"
            updateConnectState(mac, 0)
        }
    }

    /**
     * 更新设备连接状态
     * 同时更新已配对和未配对列表中的设备状态
     * @param mac 设备MAC地址
     * @param connectState 连接状态
     */
    private fun updateConnectState(mac: String, connectState: Int) {
        // Walks both lists with a position counter so only the matching rows are redrawn. A MAC
        // present in both lists is updated in both, and an unknown MAC changes nothing.
        var connectedId = 0
        unconnectedDevices.forEach {
            if (it.scanResult.device.address == mac) {
                it.connectState = connectState
                unconnectedAdapter.notifyItemChanged(connectedId)
            }
            connectedId++
        }
        var unconnectedId = 0
        connectedDevices.forEach {
            if (it.device.address == mac) {
                it.connectState = connectState
                connectedAdapter.notifyItemChanged(unconnectedId)
            }
            unconnectedId++
        }
    }

    /**
     * 停止蓝牙扫描
     */
    private fun stopScan() {
        // Only asks the scanner to stop while a scan is known to be running.
        if (isScanning) {
            BluetoothScanner.attach(this).stopScan()
        }
    }

    /**
     * Stops any running scan, removes the three callbacks added in configureBluetooth and replaces
     * the initView error listener with an empty one, so this screen's listeners are detached
     * before it is destroyed.
     */
    override fun onDestroy() {
        stopScan()
        val helper = BluetoothScanner.attach(this)
        helper.removeStatusCallback(stateListener)
        helper.removeScanCallback(scanCallback)
        helper.removeConnectCallback(connectListener)
        ErrorReporter.setOnErrorListener { }
        super.onDestroy()
    }

    companion object {
        /**
         * 蓝牙权限请求
         * 处理不同Android版本的蓝牙权限请求
         */
        fun checkBluetoothPermissions(context: Activity, grantCallback: (Boolean) -> Unit) {
            // Below Android 12, only BLUETOOTH and BLUETOOTH_ADMIN are requested; from Android 12
            // on, the runtime scan, advertise and connect permissions are added. grantCallback
            // receives one combined result.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                PermissionUtil.getInstance().requestPermissionNotNeedGoSetting(
                    context,
                    object : PermissionUtil.PermissionsListener {
                        override fun onPermissionResult(granted: Boolean) {
                            grantCallback(granted)
                        }
                    },
                    Manifest.permission.BLUETOOTH,
                    Manifest.permission.BLUETOOTH_ADMIN
                )
            } else {
                PermissionUtil.getInstance().requestPermissionNotNeedGoSetting(
                    context,
                    object : PermissionUtil.PermissionsListener {
                        override fun onPermissionResult(granted: Boolean) {
                            grantCallback(granted)
                        }
                    },
                    Manifest.permission.BLUETOOTH,
                    Manifest.permission.BLUETOOTH_ADMIN,
                    Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.BLUETOOTH_ADVERTISE,
                    Manifest.permission.BLUETOOTH_CONNECT
                )
            }
        }
    }

    /**
     * 初始化视图
     * 设置标题、初始化适配器、检查蓝牙状态
     * @param savedInstanceState 保存的实例状态
     */
    override fun initView(savedInstanceState: Bundle?) {
        findViewById<XLTitleBarView>(R.id.titleBar).setTitle("我的打印机")
        // Missing extras default to false, which selects the ordinary printer name filter.
        isTransArtifact = intent.extras?.getBoolean("is_trans_artifact") ?: false

        // 全局处理错误信息的回调
        ErrorReporter.setOnErrorListener {
            toast(it.message)
        }
        setupConnectedRecycler()
        setupUnconnectedRecycler()
        // 检查蓝牙是否开启
        if (!BluetoothScanner.attach(this).isBluetoothEnabled) {
            val dialog = ConfirmDialog.newInstance(
                "提示",
                resources.getString(R.string.app_name) + "想要开启蓝牙？"
            )
            // Refusing closes the screen, since nothing here works with Bluetooth off.
            dialog.setNegativeButton("拒绝") { confirmDialog, _ ->
                confirmDialog.dismissDialog()
                finish()
                true
            }
            // Outside taps cannot dismiss the dialog, so one of the two buttons must be chosen.
            dialog.setOutsideCancelable(false)
            dialog.setPositiveButton("允许") { confirmDialog, _ ->
                confirmDialog.dismissDialog()
                requestBluetoothPermission {
                    configureBluetooth()
                    BluetoothScanner.attach(this).enableAdapter()   // 启用蓝牙适配器
                }
                true
            }
            dialog.show(supportFragmentManager, "enable_bluetooth")
        } else {
            // Bluetooth is already on here, so the bonded list is refreshed once permission is granted.
            requestBluetoothPermission {
                configureBluetooth()
                BluetoothScanner.attach(this).enableAdapter()   // 启用蓝牙适配器
                refreshDeviceLists()            // 刷新已配对设备列表
            }
        }
    }

    /**
     * 设置已配对设备RecyclerView
     * 配置布局管理器、适配器和数据绑定
     */
    private fun setupConnectedRecycler() {
        findViewById<NestScrollRecyclerView>(R.id.connectedBlueRecycler).apply {
            RecyclerUtil.configLinearRecycler(this)
            // The adapter shares connectedDevices, so refreshDeviceLists only needs to refill that
            // list and notify.
            connectedAdapter.items = connectedDevices
            val binder = ItemConnectedBinder()
            binder.withListener(object :
                ItemConnectedBinder.DeviceClickListener {
                // Tapping a bonded device only updates the label text; it starts no connection
                // here.
                override fun onDeviceClick(blueDevice: BluetoothDevice) {
                    this@BlueToothActivity.findViewById<AppCompatTextView>(R.id.tvCurrentDevice)
                        .text = "当前配对设备：${blueDevice.name}"
                }
            })
            connectedAdapter.register(ConnectedDevice::class.java, binder)
            adapter = connectedAdapter
        }
    }

    /**
     * 注册监听事件
     * 绑定搜索按钮的点击事件
     */
    override fun registerListener() {
        super.registerListener()
        // Both buttons route to the click handlers through function references.
        findViewById<AppCompatTextView>(R.id.tvSearchBlue).setOnClickListener(::onSearchClick)
        findViewById<AppCompatTextView>(R.id.tvCancelSearchBlue).setOnClickListener(::onCancelSearchClick)
    }

    /**
     * 设置未配对设备RecyclerView
     * 配置扫描到的未配对设备显示列表
     */
    private fun setupUnconnectedRecycler() {
        findViewById<NestScrollRecyclerView>(R.id.allBlueRecycler).apply {
            RecyclerUtil.configLinearRecycler(this)
            // Shares unconnectedDevices, which addScanResult fills and onScanStart clears.
            unconnectedAdapter.items = unconnectedDevices
            unconnectedAdapter.register(UnconnectedDevice::class.java, ItemUnConnectedBinder())
            adapter = unconnectedAdapter
        }
    }

    /**
     * 获取布局ID
     * @return 布局资源ID
     */
    override fun getContentViewId() = R.layout.activity_blue_tooth
}
