package unnamed

/**
 * Listener of connections (BluetoothScanner.addConnectCallback): a connection starts, succeeds, fails or ends.
 */
interface ConnectListener {
    fun onConnectStart(mac: String)
    fun onConnectSuccess(connectInfo: ConnectInfo)
    fun onConnectFail(connectError: ConnectError)
    fun onDisConnect(mac: String)
}

/** A failed connection to mac. */
class ConnectError(val code: Int, val message: String, val mac: String)

/** Pairing request of a device (BluetoothConnectReceiver). */
interface ReceiverCallback {
    fun onPairingRequest(device: android.bluetooth.BluetoothDevice)
}

/** A device's bond went back to none (BluetoothCancelReceiver). */
interface CancelCallback {
    fun onCancel(device: android.bluetooth.BluetoothDevice)
}
