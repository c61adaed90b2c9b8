/*
 * Delivers parse success to printConfig's optional callback first, then to each callback that
 * getParseCallbacks returns.
 */
package com.brivitro.print.transmit.printer

import com.brivitro.print.transmit.bean.ParseInfo

internal fun BluetoothCpclPrinter.notifyParseSuccess(parseInfo: ParseInfo) {
    printConfig.parseCallback?.onParseSuccess(parseInfo)
    getParseCallbacks().forEach {
        it.onParseSuccess(parseInfo)
    }
}
