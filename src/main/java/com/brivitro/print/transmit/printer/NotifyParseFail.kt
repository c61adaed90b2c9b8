/*
 * Reports a parse failure to printConfig's callback, if one is set, then to each callback from
 * getParseCallbacks.
 */
package com.brivitro.print.transmit.printer

import com.brivitro.print.transmit.bean.ParseInfo

internal fun BluetoothCpclPrinter.notifyParseFail(parseInfo: ParseInfo, e: Exception) {
    printConfig.parseCallback?.onParseFail(parseInfo, e)
    getParseCallbacks().forEach {
        it.onParseFail(parseInfo, e)
    }
}
