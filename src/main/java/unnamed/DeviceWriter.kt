package unnamed

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothSocket
import java.io.IOException
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * Writes bytes to a paired Bluetooth printer over its serial port (RFCOMM, SPP), one socket kept
 * open per address. The callback runs on the caller's thread once the bytes are out; a socket
 * that fails is closed and opened again by the next write.
 */
object DeviceWriter {
    private val SPP_UUID: UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")
    private val sockets = ConcurrentHashMap<String, BluetoothSocket>()

    /**
     * timeout: how long the caller waits for the callback; isStream: the caller reads the
     * printer's answer itself (no answer is gathered into WriteInfo).
     */
    @JvmStatic
    fun write(mac: String, data: ByteArray, callback: WriteCallback, timeout: Long, isStream: Boolean) {
        val device = DeviceValidator.findDevice(mac)
        if (device == null) {
            callback.onWriteFail(WriteError(-1, "Device is not connected", mac))
            return
        }
        synchronized(this) {
            try {
                val socket = sockets[mac]?.takeIf { it.isConnected }
                    ?: device.createRfcommSocketToServiceRecord(SPP_UUID).also {
                        sockets.remove(mac)?.let { old -> runCatching { old.close() } }
                        try {
                            it.connect()
                        } catch (e: Exception) {
                            runCatching { it.close() }
                            throw e
                        }
                        sockets[mac] = it
                    }
                socket.outputStream.write(data)
                socket.outputStream.flush()
                val answer = if (isStream) ByteArray(0) else readAnswer(socket)
                callback.onWriteSuccess(WriteInfo(mac, answer))
            } catch (e: Exception) {
                sockets.remove(mac)?.let { runCatching { it.close() } }
                callback.onWriteFail(WriteError(-1, e.message ?: "write failed", mac))
            }
        }
    }

    private fun readAnswer(socket: BluetoothSocket): ByteArray = try {
        val input = socket.inputStream
        val available = input.available()
        if (available > 0) ByteArray(available).also { input.read(it) } else ByteArray(0)
    } catch (e: IOException) {
        ByteArray(0)
    }

    /** Closes the printer's socket. */
    @JvmStatic
    fun close(mac: String) {
        sockets.remove(mac)?.let { runCatching { it.close() } }
    }
}
