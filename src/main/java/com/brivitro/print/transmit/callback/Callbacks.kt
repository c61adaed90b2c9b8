package com.brivitro.print.transmit.callback

import com.brivitro.print.transmit.bean.ParseInfo
import com.brivitro.print.transmit.bean.PreviewResult
import com.brivitro.print.transmit.bean.PrinterResult
import com.brivitro.print.transmit.bean.print.PrintComplete
import com.brivitro.print.transmit.bean.print.PrintSend
import com.brivitro.print.transmit.bean.print.PrintSuccess
import com.brivitro.print.transmit.exception.PrintException

/**
 * Parse events: begin and end of a batch, then for each sheet start (first of a list), success or
 * fail, and complete (last of a list).
 */
interface ParseCallback {
    fun onParseBegin(printerId: String)
    fun onParseStart(parseInfo: ParseInfo)
    fun onParseSuccess(parseInfo: ParseInfo)
    fun onParseFail(parseInfo: ParseInfo, exception: Exception)
    fun onParseComplete(parseInfo: ParseInfo)
    fun onParseEnd(printerId: String)
}

/** Print events; success, fail and complete may be left out. */
interface PrintCallback {
    fun onPrintStart(id: String)
    fun onPrintSend(printSend: PrintSend)
    fun onPrintSuccess(printSuccess: PrintSuccess) {}
    fun onPrintFail(e: PrintException) {}
    fun onPrintComplete(printComplete: PrintComplete) {}
}

interface PreviewCallback {
    fun onPreview(previewResult: PreviewResult)
}

interface PrinterCallback {
    fun onPrinterResult(printerResult: PrinterResult)
}
