package unnamed

import android.content.Context

/** A remembered device, by MAC. */
class StoredDevice(val mac: String)

/** The printers this app has connected to (CacheStore key "connectedDevices"), newest last. */
object ConnectedDeviceStore {
    private const val KEY = "connectedDevices"

    fun getConnectedDevices(context: Context): List<StoredDevice> = CacheStore.getInstance().get(KEY, StoredDevice::class.java) ?: emptyList()

    fun save(mac: String) {
        CacheStore.getInstance().put(KEY, getConnectedDevices(BluetoothManager.application).filter { it.mac != mac } + StoredDevice(mac))
    }

    fun remove(mac: String) {
        CacheStore.getInstance().put(KEY, getConnectedDevices(BluetoothManager.application).filter { it.mac != mac })
    }
}

/** The devices connected now (BluetoothManager's open sockets). */
object ConnectedDevices {
    fun get(): List<String> = BluetoothManager.connections().filterValues { it.isConnected && it.socket.isConnected }.keys.toList()
}

/** Remembered devices and whether each has an open connection now. */
object ConnectInfoStore {
    fun getAll(): List<StoredDevice> = ConnectedDeviceStore.getConnectedDevices(BluetoothManager.application)
    fun isActive(mac: String) = ConnectedDevices.get().contains(mac)
}

/** Finds or adds the headless fragment that holds an activity's BluetoothScanner. */
object ScannerFragmentProvider {
    fun getFragment(fm: androidx.fragment.app.FragmentManager, tag: String): com.brivitro.bluetooth.init.InitFragment =
        fm.findFragmentByTag(tag) as com.brivitro.bluetooth.init.InitFragment?
            ?: com.brivitro.bluetooth.init.InitFragment().also { fm.beginTransaction().add(it, tag).commitNowAllowingStateLoss() }
}
