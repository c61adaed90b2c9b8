package unnamed

import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothSocket
import android.os.Handler
import android.os.Looper
import java.util.concurrent.ConcurrentHashMap

/**
 * The Bluetooth library's process state: the Application, the adapter, the open connections by MAC, the main
 * thread handler, the global options and the flag that a disconnect was asked for by the user.
 */
object BluetoothManager {
    lateinit var application: Application
    @Volatile
    var isDisConnectByPerson = false
    private val connections = ConcurrentHashMap<String, SocketConnection>()
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }
    private val globalOptions by lazy { ConnectOptions() }

    val adapter: BluetoothAdapter?
        get() = (application.getSystemService(android.content.Context.BLUETOOTH_SERVICE) as android.bluetooth.BluetoothManager?)?.adapter

    @JvmName("requireAdapter")
    fun getAdapter() = adapter!!
    fun adapter() = adapter!!
    fun isEnabled() = adapter?.isEnabled == true
    @JvmName("setApp")
    fun setApplication(app: Application) { application = app }
    fun setDisconnectFlag(flag: Boolean) { isDisConnectByPerson = flag }
    fun getConnections() = connections
    fun connections() = connections
    fun getHandler() = mainHandler
    fun globalOptions() = globalOptions
}

/**
 * One open serial-port connection. As a Runnable it writes the data it was given, then (unless it is a stream)
 * waits up to the delay for the device's reply, and tells the write callback on the main thread.
 */
class SocketConnection(val socket: BluetoothSocket) : Runnable {
    @Volatile
    var isConnected = false
    private var active = true
    private var delay = 0L
    private var stream = false
    private var data = ByteArray(0)
    private var writeCallback: WriteCallback? = null

    fun setActive(active: Boolean) { this.active = active }
    fun setDelay(delay: Long) { this.delay = delay }
    fun setData(data: ByteArray) { this.data = data }
    fun setWriteCallback(callback: WriteCallback) { writeCallback = callback }
    fun prepareWrite(callback: WriteCallback, isStream: Boolean) {
        writeCallback = callback
        stream = isStream
    }

    @Synchronized
    override fun run() {
        val mac = socket.remoteDevice.address
        val callback = writeCallback
        try {
            if (!active || !isConnected) throw java.io.IOException("Device is not connected")
            socket.outputStream.write(data)
            socket.outputStream.flush()
            val reply = java.io.ByteArrayOutputStream()
            if (!stream) {
                val input = socket.inputStream
                val end = System.currentTimeMillis() + delay
                while (System.currentTimeMillis() < end && reply.size() == 0) {
                    if (input.available() > 0) {
                        val buffer = ByteArray(input.available())
                        reply.write(buffer, 0, input.read(buffer))
                    } else Thread.sleep(20)
                }
            }
            BluetoothManager.getHandler().post { callback?.onWriteSuccess(WriteInfo(mac, reply.toByteArray())) }
        } catch (e: Exception) {
            BluetoothManager.getHandler().post { callback?.onWriteFail(WriteError(1, e.message ?: "write failed", mac)) }
        }
    }
}
