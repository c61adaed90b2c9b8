/*
 * Queries the printer model with up to five attempts, stopping once an attempt reports success,
 * all within a 20 second limit.
 */
package com.brivitro.print.transmit.printer

import com.brivitro.print.core.PrintSettings
import kotlinx.coroutines.withTimeout
import kotlin.coroutines.suspendCoroutine

/**
 *获取打印机设备型号
 */
internal suspend fun BluetoothCpclPrinter.calibrationModel() {
    var status = false
    // If the attempts take longer than 20000 ms, this throws TimeoutCancellationException.
    withTimeout(20 * 1000) {
        repeat(5) { times ->
            if (!status) {
                status = suspendCoroutine { queryModelCommand("READC,MDDLE\r\n".toByteArray(), it) }
                // status is overwritten by this second query, so only its result decides whether
                // further attempts run.
                status = suspendCoroutine { queryModelCommand(byteArrayOf(), it) }
                if (PrintSettings.isDebug) {
                    val message = "times:$times  status:$status  name:${deviceInfo.model}"
                    message.d()
                }
            }
        }
    }
}
