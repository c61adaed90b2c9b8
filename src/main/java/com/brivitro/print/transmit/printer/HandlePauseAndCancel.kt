/*
 * Runs block under a timeout taken from printConfig.printIntervals, in milliseconds.
 */
package com.brivitro.print.transmit.printer

import kotlinx.coroutines.withTimeout

//以打印间隔作为超时时间执行block
internal suspend fun BluetoothCpclPrinter.handlePauseAndCancel(block: () -> Unit) {
    val printIntervals = this@handlePauseAndCancel.printConfig.printIntervals
    // A zero or negative interval makes withTimeout throw TimeoutCancellationException at once.
    withTimeout(printIntervals) {
        block()
    }
}
