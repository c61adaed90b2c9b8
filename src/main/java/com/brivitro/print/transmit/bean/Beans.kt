package com.brivitro.print.transmit.bean

import android.graphics.Bitmap
import androidx.annotation.Keep
import com.brivitro.print.core.models.TextFontSize
import com.brivitro.print.core.printer.IPrinter
import com.brivitro.print.core.printer.device.DeviceInfo

/** A parsed sheet: its CPCL command and what the child printers made of it. */
@Keep
class PrintSheet(val command: ByteArray, val sheet: Sheet, val otherResult: Map<IPrinter, Any?>) {
    var printIntervals: Long = 0
}

@Keep
data class ParseInfo(val printerId: String, val identifier: Any, val sheet: Sheet)

/** A sheet being sent: the currentAnyIndex-th of the currentAnyTotalNum sheets of identifier. */
@Keep
data class PrintDataInfo(
    val identifier: Any,
    val currentAnyTotalNum: Int,
    val currentAnyIndex: Int,
    val data: PrintSheet
)

@Keep
data class PreviewResult(val printerId: String, val identifier: Any, val bitmap: Bitmap)

/** The results of the child printers (other than preview and log) for a sheet of identifier. */
@Keep
data class PrinterResult(val printerId: String, val identifier: Any, val result: Map<IPrinter, Any?>)

/**
 * A sheet's size in mm (dots / 8), its command size in bytes and the configured interval.
 */
@Keep
data class SheetInfo(
    val width: Int,
    val height: Int,
    val size: Int,
    val deviceInfo: DeviceInfo,
    val printIntervals: Long
) {
    /**
     * The time the printer needs for the sheet: 20 ms a mm of label (50 mm/s) plus 1 ms for
     * each 10 bytes sent (10 KB/s), never less than the configured interval.
     */
    fun defaultPrintIntervals(): Long = maxOf(printIntervals, height * 20L + size / 10)
}

/** What the text-to-image callback is asked about. */
@Keep
data class TextToImageBean(
    val pageWidth: Int,
    val pageHeight: Int,
    val text: String,
    val font: TextFontSize,
    val charsetName: String,
    val deviceInfo: DeviceInfo
)

enum class PrintCompleteStatus { SUCCESS, FAIL, PAUSE, CANCEL }

/**
 * Server config of a minimum print interval for an ISV's templates: by printer name prefix plus
 * address ("prefix_address") or by name part alone.
 */
@Keep
data class DeviceTimeResp(
    val isvcode: String?,
    val templateCode: String?,
    val androidDeviceMacTime: Map<String, Int>?,
    val androidDeviceTime: Map<String, Int>?
)
