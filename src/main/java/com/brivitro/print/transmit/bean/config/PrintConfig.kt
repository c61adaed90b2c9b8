package com.brivitro.print.transmit.bean.config

/**
 * One printer's settings. Setting config (Prints' shared settings) copies them in: values, the
 * single callbacks and interceptor, and adds the shared callbacks, interceptors and printers.
 */
class PrintConfig(val printerId: String) : PrintsConfig() {
    /** How long a YN printer's pause or cancel waits for the main thread, ms. */
    var waitMainTime: Long = 500L

    var config: PrintsConfig? = null
        set(value) {
            field = value
            value?.let { c ->
                printIntervals = c.printIntervals
                printTimeout = c.printTimeout
                autoPrintIntervalsEnabled = c.autoPrintIntervalsEnabled
                autoPrintIntervalsBlock = c.autoPrintIntervalsBlock
                fontTypeface = c.fontTypeface
                boldFontTypeface = c.boldFontTypeface
                charset = c.charset
                textToImage = c.textToImage
                toImageWhenNotTextFontSizeSupported = c.toImageWhenNotTextFontSizeSupported
                adjustWidthWhenAlignLeftAndLessBaseWidth = c.adjustWidthWhenAlignLeftAndLessBaseWidth
                alignType = c.alignType
                printType = c.printType
                failStrategy = c.failStrategy
                printStrategy = c.printStrategy
                dataMismatchStrategy = c.dataMismatchStrategy
                previewEnabled = c.previewEnabled
                showPreviewRect = c.showPreviewRect
                firstStatistics = c.firstStatistics
                syncParse = c.syncParse
                orderlyData = c.orderlyData
                useFontsWithSheetModel = c.useFontsWithSheetModel
                c.printCallback?.let { printCallback = it }
                c.parseCallback?.let { parseCallback = it }
                c.previewCallback?.let { previewCallback = it }
                c.printerCallback?.let { printerCallback = it }
                c.interceptor?.let { interceptor = it }
                printCallbacks.addAll(c.printCallbacks)
                parseCallbacks.addAll(c.parseCallbacks)
                previewCallbacks.addAll(c.previewCallbacks)
                printerCallbacks.addAll(c.printerCallbacks)
                interceptors.addAll(c.interceptors)
                printers.addAll(c.printers)
                printersBySameData.addAll(c.printersBySameData)
            }
        }
}
