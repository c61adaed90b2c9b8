package com.brivitro.print.transmit.bean.config

import android.graphics.Typeface
import com.brivitro.print.core.interceptor.Interceptor
import com.brivitro.print.core.printer.IPrinter
import com.brivitro.print.core.printer.device.DeviceInfo
import com.brivitro.print.transmit.PrintsConfigManager
import com.brivitro.print.transmit.bean.SheetInfo
import com.brivitro.print.transmit.bean.TextToImageBean
import com.brivitro.print.transmit.callback.ParseCallback
import com.brivitro.print.transmit.callback.PreviewCallback
import com.brivitro.print.transmit.callback.PrintCallback
import com.brivitro.print.transmit.callback.PrinterCallback
import com.brivitro.print.transmit.sealed.AlignType
import com.brivitro.print.transmit.sealed.DataMismatchStrategy
import com.brivitro.print.transmit.sealed.FailStrategy
import com.brivitro.print.transmit.sealed.PrintStrategy
import com.brivitro.print.transmit.sealed.PrintType
import java.nio.charset.Charset

/**
 * The settings of a print (one printer, or all of Prints'), starting from PrintsConfigManager's
 * process-wide defaults.
 */
open class PrintsConfig {
    var printIntervals: Long = PrintsConfigManager.printIntervals
    var printTimeout: Long = PrintsConfigManager.printTimeout
    var autoPrintIntervalsEnabled: Boolean = PrintsConfigManager.autoPrintIntervalsEnabled
    var autoPrintIntervalsBlock: ((SheetInfo) -> Long)? = PrintsConfigManager.autoPrintIntervalsBlock
    var fontTypeface: Typeface? = PrintsConfigManager.fontTypeface
    var boldFontTypeface: Typeface? = PrintsConfigManager.boldFontTypeface
    var charset: (DeviceInfo) -> Charset = PrintsConfigManager.charset
    var textToImage: ((TextToImageBean) -> Boolean?)? = PrintsConfigManager.textToImage
    var toImageWhenNotTextFontSizeSupported: Boolean = PrintsConfigManager.toImageWhenNotTextFontSizeSupported
    var adjustWidthWhenAlignLeftAndLessBaseWidth: Boolean = PrintsConfigManager.adjustWidthWhenAlignLeftAndLessBaseWidth
    var alignType: AlignType = PrintsConfigManager.alignType
    var printType: PrintType = PrintsConfigManager.printType
    var failStrategy: FailStrategy = PrintsConfigManager.failStrategy
    var printStrategy: PrintStrategy = PrintsConfigManager.printStrategy
    var dataMismatchStrategy: DataMismatchStrategy = PrintsConfigManager.dataMismatchStrategy
    var previewEnabled: Boolean = PrintsConfigManager.previewEnabled
    var showPreviewRect: Boolean = PrintsConfigManager.showPreviewRect
    var firstStatistics: Boolean = PrintsConfigManager.firstStatistics
    var syncParse: Boolean = PrintsConfigManager.syncParse
    var orderlyData: Boolean = PrintsConfigManager.orderlyData
    var useFontsWithSheetModel: Boolean = PrintsConfigManager.useFontsWithSheetModel

    var printCallback: PrintCallback? = PrintsConfigManager.printCallback
    val printCallbacks: MutableSet<PrintCallback> = LinkedHashSet(PrintsConfigManager.printCallbacks)
    var parseCallback: ParseCallback? = PrintsConfigManager.parseCallback
    val parseCallbacks: MutableSet<ParseCallback> = LinkedHashSet(PrintsConfigManager.parseCallbacks)
    var previewCallback: PreviewCallback? = PrintsConfigManager.previewCallback
    val previewCallbacks: MutableSet<PreviewCallback> = LinkedHashSet(PrintsConfigManager.previewCallbacks)
    var printerCallback: PrinterCallback? = PrintsConfigManager.printerCallback
    val printerCallbacks: MutableSet<PrinterCallback> = LinkedHashSet(PrintsConfigManager.printerCallbacks)
    var interceptor: Interceptor? = PrintsConfigManager.interceptor
    val interceptors: MutableSet<Interceptor> = LinkedHashSet(PrintsConfigManager.interceptors)
    val printers: MutableSet<IPrinter> = LinkedHashSet(PrintsConfigManager.printers)
    val printersBySameData: MutableSet<IPrinter> = LinkedHashSet(PrintsConfigManager.printersBySameData)
}
