package unnamed

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice

/** A connection that can be opened, checked, reopened, closed and released. */
interface Connectable<T> {
    fun connect()
    fun disconnect(isFromUser: Boolean)
    fun isConnected(): Boolean
    fun reconnect(cleanUp: Boolean)
    fun release()
}

/**
 * Serial-port (RFCOMM) connection to a classic device: opens the socket on the options' UUID, keeps it in
 * BluetoothManager's connections, remembers the device in ConnectedDeviceStore and tells the listeners.
 */
@SuppressLint("MissingPermission")
class ConnectTask(options: ConnectOptions) : BluetoothConnector(options) {
    override fun connectToDevice(device: BluetoothDevice) {
        try {
            BluetoothManager.adapter().cancelDiscovery()
            val socket = device.createRfcommSocketToServiceRecord(getUuid())
            try {
                socket.connect()
            } catch (e: Exception) {
                runCatching { socket.close() }
                throw e
            }
            BluetoothManager.connections()[device.address] = SocketConnection(socket)
            ConnectedDeviceStore.save(device.address)
            notifyConnected(ConnectInfo(device.address, socket))
        } catch (e: Exception) {
            notifyError(ConnectError(2, e.message ?: "连接失败", device.address))
        }
    }

    override fun connectToMac(mac: String) {
        connectToDevice(BluetoothManager.adapter().getRemoteDevice(mac))
    }

    override fun disconnect(isFromUser: Boolean) {
        BluetoothConnector.disconnect(getMac())
        notifyDisconnected()
    }

    override fun release() = unregisterQuietly()
}
