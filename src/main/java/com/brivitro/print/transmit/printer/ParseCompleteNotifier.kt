/*
 * Delivers one ParseInfo to parse listeners: first the callback in the printer's printConfig, when
 * it is non-null, then each callback from getParseCallbacks, in list order.
 */
package com.brivitro.print.transmit.printer

import com.brivitro.print.transmit.bean.ParseInfo

// 通知解析结果
class ParseCompleteNotifier(
    private val parseInfo: ParseInfo,
    private val printer: BluetoothCpclPrinter,
    private val inlinedList: List<*>,
    private val identifierInlined: Any?,
    private val blockInlined: Function1<*, *>,
    private val singleInlined: Boolean
) {
    suspend fun invokeSuspend() {
        printer.printConfig.parseCallback?.onParseComplete(parseInfo)
        printer.getParseCallbacks().forEach { callback ->
            callback.onParseComplete(parseInfo)
        }
    }
}
