package unnamed

/** Result of a write to a connected device (BluetoothScanner.writeData): the device's reply, or the error. */
interface WriteCallback {
    fun onWriteSuccess(info: WriteInfo)
    fun onWriteFail(e: WriteError)
}

class WriteError(val code: Int, val message: String, val mac: String)

/** What the device answered to a write (empty for a stream write, which waits for no reply). */
class WriteInfo(val mac: String, private val reply: ByteArray) {
    fun data(): ByteArray = reply
}
