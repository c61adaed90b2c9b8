/*
 * Pairs a connected Bluetooth socket with its MAC and optional device details.
 */
package unnamed

import android.bluetooth.BluetoothSocket

data class ConnectInfo(
    val mac: String,
    val socket: BluetoothSocket,
    val companyName: String? = null,
    val deviceVersion: String? = null,
    val battery: String? = null,
)
