/*
 * Shows two lists for Bluetooth scales: devices the balance utility reports as host devices, each
 * with its pairing status, and devices found during a scan. Tapping search checks the searching
 * flag and requests permissions. Once they are granted, it registers one listener on the balance
 * utility. That listener's callbacks track scan start and end, fill foundDevices, rebuild the
 * connected list when Bluetooth turns on or off, and may close the screen after pairing. Both
 * adapters hold the activity's own ArrayLists as their items, so each change to a list is followed
 * by notifyDataSetChanged. In onDestroy, any scan is cancelled and the listener is removed.
 */
package com.brivitro.operation.ui.bluetooth

import android.Manifest
import android.app.Activity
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
import com.brivitro.framework.balance.device.data.Device
import com.brivitro.operation.ui.bluetooth.binder.ItemScaleConnectedBinder
import com.brivitro.operation.ui.bluetooth.binder.ItemScaleUnConnectedBinder
import com.brivitro.operation.ui.view.title.XLTitleBarView
import com.brivitro.operation.utils.BlueToothScaleUtils
import com.brivitro.operation.utils.PermissionUtil
import com.brivitro.operation.utils.RecyclerUtil
import com.brivitro.starunion.starKnight.R
import unnamed.BluetoothScanner
import unnamed.ConnectedScaleItem
import unnamed.JsonUtil as JsonUtils
import unnamed.ScaleConnectionRegistry
import unnamed.UnconnectedScaleItem

@Route(path = "/renreTia/BlueToothScaleActivity")
class BlueToothScaleActivity : BaseActivity<ViewDataBinding, BaseViewModel>() {
    /**
     * Changed only through setSearching, which onFoundStart and onFoundEnd call. A tap while this
     * is true shows a toast instead of registering again.
     */
    private var searching = false
    private val connectedAdapter = MultiTypeAdapter()
    private val connectedDevices = ArrayList<ConnectedScaleItem>()
    private val unconnectedAdapter = MultiTypeAdapter()
    private val foundDevices = ArrayList<UnconnectedScaleItem>()
    /**
     * Addresses already shown in foundDevices during the current scan. onFoundStart clears it
     * together with that list so the two stay in step.
     */
    private val foundAddresses = HashSet<String>()

    /**
     * The recyclers are set up first, so connectedAdapter already holds connectedDevices when
     * refreshConnectedDevices fills it.
     */
    override fun initView(savedInstanceState: Bundle?) {
        findViewById<XLTitleBarView>(R.id.titleBar).setTitle("我的蓝牙称")
        setupConnectedRecycler()
        setupUnconnectedRecycler()
        refreshConnectedDevices()
    }

    override fun registerListener() {
        super.registerListener()
        findViewById<AppCompatTextView>(R.id.tvSearchBlue).setOnClickListener {
            if (searching) {
                toast("正在搜索请勿重复点击")
            } else {
                requestPermissionThen {
                    registerBalanceListener()
                }
            }
        }
        // This only cancels the scan. The searching flag is cleared later, when onFoundEnd
        // arrives.
        findViewById<AppCompatTextView>(R.id.tvCancelSearchBlue).setOnClickListener {
            BlueToothScaleUtils.getBalanceUtils().cancelSearch()
        }
    }

    override fun getContentViewId(): Int {
        return 2131492893
    }

    companion object {
        /**
         * Below Android 12 (S) it asks for location plus BLUETOOTH and BLUETOOTH_ADMIN. From S on
         * it also asks for BLUETOOTH_SCAN, BLUETOOTH_ADVERTISE and BLUETOOTH_CONNECT. In both
         * cases PermissionUtil reports a single granted flag to grantCallback.
         */
        fun requestBluetoothPermissions(context: Activity, grantCallback: (Boolean) -> Unit) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                PermissionUtil.getInstance().requestPermissionNotNeedGoSetting(
                    context,
                    object : PermissionUtil.PermissionsListener {
                        override fun onPermissionResult(isGranted: Boolean) {
                            grantCallback(isGranted)
                        }
                    },
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.BLUETOOTH,
                    Manifest.permission.BLUETOOTH_ADMIN
                )
            } else {
                PermissionUtil.getInstance().requestPermissionNotNeedGoSetting(
                    context,
                    object : PermissionUtil.PermissionsListener {
                        override fun onPermissionResult(isGranted: Boolean) {
                            grantCallback(isGranted)
                        }
                    },
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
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
     * A denial finishes the activity, so the callback runs only with the permissions granted.
     */
    fun requestPermissionThen(callback: () -> Unit) {
        requestBluetoothPermissions(this) { granted ->
            if (granted) {
                callback()
            } else {
                finish()
            }
        }
    }

    /**
     * Adds a device only when its type is 1 or 3 and its address is neither reported connected by
     * the scanner nor already in connectedDevices. Found devices are de-duplicated by address
     * within one scan, so the same address reported twice gets one row.
     */
    fun addDiscoveredDevice(blueToothActivity: BlueToothScaleActivity, device: Device?) {
        device?.let {
            if (it.device.type == 1 || it.device.type == 3) {
                val isConnected = BluetoothScanner.getInstance().isConnected2(it.device.address)
                // Because && stops at the first false check, an address that is connected or
                // already listed is never stored in foundAddresses. If that device shows up again
                // in the same scan after disconnecting, it can still get a row.
                if (!isConnected && !isAlreadyConnected(it.device.address) && foundAddresses.add(it.device.address)) {
                    blueToothActivity.getFoundDevices().add(UnconnectedScaleItem(it, 0))
                    blueToothActivity.getUnconnectedAdapter().notifyDataSetChanged()
                }
            }
        }
    }

    private fun registerBalanceListener() {
        BlueToothScaleUtils.getBalanceUtils().onBluetoothCallback(object : BlueToothScaleUtils.BalanceDataListener {
            // When Bluetooth is off the connected list is emptied. When it comes back on, the list
            // is rebuilt from hostDevices.
            override fun onBluetoothStateChange(bluetoothEnable: Boolean) {
                if (bluetoothEnable) refreshConnectedDevices()
                else {
                    getConnectedDevices().clear()
                    connectedAdapter.notifyDataSetChanged()
                }
            }

            override fun onData(device: Device?) {
                // Devices with a null name never reach addDiscoveredDevice.
                device?.let { if (it.name != null) addDiscoveredDevice(this@BlueToothScaleActivity, it) }
                val msg = "Blue蓝牙搜索结果：" + JsonUtils.toJson(device).toString() +
                        "connectedSize:" + ScaleConnectionRegistry.getConnectedDevices(this@BlueToothScaleActivity).size
            }

            // Each new scan starts with an empty found list and address set, so addresses seen in
            // an earlier scan do not hide rows now.
            override fun onFoundStart() {
                setSearching(true)
                val loadingProgress = findViewById<AVLoadingIndicatorView>(R.id.loadingProgress)
                loadingProgress.visibility = View.VISIBLE
                loadingProgress.show()
                getFoundDevices().clear()
                foundAddresses.clear()
                getUnconnectedAdapter().notifyDataSetChanged()
            }

            override fun onFoundEnd() {
                setSearching(false)
                findViewById<AVLoadingIndicatorView>(R.id.loadingProgress).hide()
            }

            // The current-device label is refreshed from the utility, and the found list is
            // redrawn.
            override fun onPairingStatus() {
                findViewById<AppCompatTextView>(R.id.tvCurrentDevice).text =
                    "当前配对设备：${BlueToothScaleUtils.getBalanceUtils().getDeviceName()}"
                getUnconnectedAdapter().notifyDataSetChanged()
                // The screen closes with RESULT_OK only when pairingStatus equals 2 and the
                // launching intent carried is_need_finish set to true. Otherwise it stays open.
                if (BlueToothScaleUtils.getBalanceUtils().pairingStatus == 2) {
                    val extras = intent.extras
                    if (extras != null && extras.getBoolean("is_need_finish")) {
                        setResult(Activity.RESULT_OK)
                        finish()
                    }
                }
            }
        })
    }

    fun getFoundDevices(): ArrayList<UnconnectedScaleItem> {
        return foundDevices
    }

    fun getUnconnectedAdapter(): MultiTypeAdapter {
        return unconnectedAdapter
    }

    /**
     * The scan is stopped and the listener dropped before the base class tears the activity down.
     */
    override fun onDestroy() {
        BlueToothScaleUtils.getBalanceUtils().cancelSearch()
        BlueToothScaleUtils.getBalanceUtils().unregisterBalanceDataListener()
        super.onDestroy()
    }

    override fun onResume() {
        // The utility's onResume is called before the base class resumes.
        BlueToothScaleUtils.getBalanceUtils().onResume()
        super.onResume()
    }

    fun getConnectedDevices(): ArrayList<ConnectedScaleItem> {
        return connectedDevices
    }

    /**
     * The adapter is given foundDevices itself, so rows added through getFoundDevices appear after
     * notifyDataSetChanged.
     */
    fun setupUnconnectedRecycler() {
        val allBlueRecycler = findViewById<NestScrollRecyclerView>(R.id.allBlueRecycler)
        RecyclerUtil.configLinearRecycler(allBlueRecycler)
        unconnectedAdapter.items = foundDevices
        unconnectedAdapter.register(UnconnectedScaleItem::class.java, ItemScaleUnConnectedBinder())
        allBlueRecycler.adapter = unconnectedAdapter
    }

    fun setupConnectedRecycler() {
        val connectedBlueRecycler = findViewById<NestScrollRecyclerView>(R.id.connectedBlueRecycler)
        RecyclerUtil.configLinearRecycler(connectedBlueRecycler)
        connectedAdapter.items = connectedDevices
        val binder = ItemScaleConnectedBinder()
        // Tapping a connected row only changes the current-device label to that device's name.
        binder.withListener(object : ItemScaleConnectedBinder.ScaleDeviceClickListener {
            override fun onDeviceClick(device: Device) {
                findViewById<AppCompatTextView>(R.id.tvCurrentDevice).text = "当前配对设备：" + device.name
            }
        })
        connectedAdapter.register(ConnectedScaleItem::class.java, binder)
        connectedBlueRecycler.adapter = connectedAdapter
    }

    /**
     * Compares deviceAddress with each connected item's address, one by one. An empty list gives
     * false.
     */
    fun isAlreadyConnected(deviceAddress: String): Boolean {
        return connectedDevices.any { it.item.address == deviceAddress }
    }

    /**
     * Rebuilds the connected list from scratch, tagging each host device with its pairing status
     * from the utility. If hostDevices returns null, the list stays empty.
     */
    fun refreshConnectedDevices() {
        connectedDevices.clear()
        findViewById<AppCompatTextView>(R.id.tvCurrentDevice).text =
            "当前配对设备：" + BlueToothScaleUtils.getBalanceUtils().getDeviceName()
        BlueToothScaleUtils.getBalanceUtils().hostDevices()?.forEach { device ->
            connectedDevices.add(ConnectedScaleItem(device, BlueToothScaleUtils.getBalanceUtils().getPairingStatus(device)))
        }
        connectedAdapter.notifyDataSetChanged()
    }

    fun setSearching(searching: Boolean) {
        this.searching = searching
    }
}
