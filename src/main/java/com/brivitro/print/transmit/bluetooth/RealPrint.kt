package com.brivitro.print.transmit.bluetooth

import com.brivitro.print.core.printer.device.DeviceInfo
import com.brivitro.print.transmit.bean.PrintDataInfo
import com.brivitro.print.transmit.callback.internal.InternalPrintCallback
import com.brivitro.print.transmit.exception.PrintException
import unnamed.DeviceWriter
import unnamed.WriteCallback
import unnamed.WriteError
import unnamed.WriteInfo
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Sends one sheet to the printer and waits (up to timeout ms) for the write to end: start, then
 * success or fail go to the callback. A write that fails is reported with its code (-1 when the
 * printer is not reached); one that does not end in time with code 0.
 */
class RealPrint(
    deviceInfo: DeviceInfo,
    printDataInfo: PrintDataInfo,
    timeout: Long,
    callback: InternalPrintCallback
) {
    init {
        val sheet = printDataInfo.data
        callback.onInternalPrintStart(deviceInfo.id, printDataInfo)
        val done = CountDownLatch(1)
        val finished = AtomicBoolean(false)
        DeviceWriter.write(deviceInfo.id, sheet.command, object : WriteCallback {
            override fun onWriteSuccess(info: WriteInfo) {
                done.countDown()
                if (finished.compareAndSet(false, true)) {
                    callback.onInternalPrintSuccess(deviceInfo.id, printDataInfo)
                }
            }

            override fun onWriteFail(e: WriteError) {
                done.countDown()
                if (finished.compareAndSet(false, true)) {
                    callback.onInternalPrintFail(
                        PrintException(deviceInfo.id, deviceInfo.name, e.code, e.msg, sheet.command, sheet.sheet)
                    )
                }
            }
        }, timeout, false)
        if (!done.await(timeout, TimeUnit.MILLISECONDS) && finished.compareAndSet(false, true)) {
            callback.onInternalPrintFail(
                PrintException(deviceInfo.id, deviceInfo.name, 0, "打印超时", sheet.command, sheet.sheet)
            )
        }
    }
}
