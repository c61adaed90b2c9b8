package com.brivitro.print.transmit.printer

import android.util.Log
import com.brivitro.print.core.PrintSettings
import com.brivitro.print.core.printer.device.DeviceInfo
import unnamed.DeviceWriter
import unnamed.WriteCallback
import unnamed.WriteError
import unnamed.WriteInfo

/**
 * Set-up commands sent to a printer outside a page (the QR-380A's calibration).
 */
internal object Cpcl {
    private const val TAG = "Print"

    private fun send(deviceInfo: DeviceInfo, bytes: ByteArray) {
        DeviceWriter.write(deviceInfo.id, bytes, object : WriteCallback {
            override fun onWriteSuccess(info: WriteInfo) {}
            override fun onWriteFail(e: WriteError) {
                "set-up command to ${e.mac} failed: ${e.msg}".e()
            }
        }, 2000L, false)
    }

    /** ESC a 1: centre what follows. */
    fun alignCenter(deviceInfo: DeviceInfo) = send(deviceInfo, byteArrayOf(0x1B, 0x61, 0x01))

    /** ESC Q n: n characters to a line. */
    fun columns(deviceInfo: DeviceInfo, columns: Byte) = send(deviceInfo, byteArrayOf(0x1B, 0x51, columns))

    /** A utility field: "! U1 name x y length". */
    fun field(deviceInfo: DeviceInfo, x: Int, y: Int, name: String, length: Int) =
        send(deviceInfo, "! U1 $name $x $y $length\r\n".toByteArray())

    internal fun log(priority: Int, message: String) {
        if (PrintSettings.isDebug || priority >= Log.ERROR) {
            Log.println(priority, TAG, message)
        }
    }
}

/** Debug log of the printer (only when PrintSettings.debug). */
internal fun String.d() = Cpcl.log(Log.DEBUG, this)

/** Error log of the printer. */
internal fun String.e() = Cpcl.log(Log.ERROR, this)

/** Debug log of a count. */
internal fun Int.k() = Cpcl.log(Log.DEBUG, "count $this")
