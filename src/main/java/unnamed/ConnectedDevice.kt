package unnamed

import android.bluetooth.BluetoothDevice

/** A row of the printer screen's bonded list: the device and its connect state (0 none, 1 connecting, 2 connected, 3 failed). */
class ConnectedDevice(val device: BluetoothDevice, var connectState: Int)

/** A row of the printer screen's found list: the scan result and its connect state (as ConnectedDevice's). */
class UnconnectedDevice(val scanResult: ScanResult, var connectState: Int)
