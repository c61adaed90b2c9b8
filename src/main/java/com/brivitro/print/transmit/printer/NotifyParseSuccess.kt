package com.brivitro.print.transmit.printer

import com.brivitro.print.transmit.bean.ParseInfo

internal fun BluetoothCpclPrinter.notifyParseSuccess(parseInfo: ParseInfo) {
    printConfig.parseCallback?.onParseSuccess(parseInfo)
    parseCallbacks.forEach {
        it.onParseSuccess(parseInfo)
    }
}
