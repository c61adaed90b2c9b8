package com.brivitro.print.transmit.callback.internal

import com.brivitro.print.transmit.bean.PrintDataInfo
import com.brivitro.print.transmit.exception.PrintException

/** What RealPrint reports of one sheet to the printer that sends it. */
interface InternalPrintCallback {
    fun onInternalPrintStart(printerId: String, printDataInfo: PrintDataInfo)
    fun onInternalPrintSuccess(printerId: String, printDataInfo: PrintDataInfo)
    fun onInternalPrintFail(e: PrintException)
}
