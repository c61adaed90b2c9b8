/*
 * Sends the parse-start event to printConfig's callback, if set, and then to every callback from
 * getParseCallbacks.
 */
package com.brivitro.print.transmit.printer

import com.brivitro.print.transmit.bean.ParseInfo

internal fun BluetoothCpclPrinter.notifyParseStart(parseInfo: ParseInfo) {
    printConfig.parseCallback?.onParseStart(parseInfo)
    getParseCallbacks().forEach {
        it.onParseStart(parseInfo)
    }
}
