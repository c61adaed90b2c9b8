package unnamed

/** The end of a write to a Bluetooth device. */
interface WriteCallback {
    fun onWriteSuccess(info: WriteInfo)
    fun onWriteFail(e: WriteError)
}

/** A write that failed: code (-1 not connected), message and the device's address. */
class WriteError(val code: Int, val msg: String, val mac: String)

/** A write that ended: the device and what it answered (may be empty). */
class WriteInfo(val mac: String, private val data: ByteArray) {
    fun data(): ByteArray = data
}
