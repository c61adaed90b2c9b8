/*
 * Presents the deviceInfo property of a bound BluetoothCpclPrinter as a mutable property
 * reference, reading and writing it through the receiver.
 */
package com.brivitro.print.transmit.printer

import com.brivitro.print.core.printer.device.DeviceInfo
import kotlin.jvm.internal.MutablePropertyReference0Impl

class ApplyCharsetDeviceInfoReference(printer: BluetoothCpclPrinter) : MutablePropertyReference0Impl(printer, BluetoothCpclPrinter::class.java, "deviceInfo", "getDeviceInfo()Lcom/brivitro/print/core/printer/device/DeviceInfo;", 0) {
    override fun get(): Any? {
        return (this.receiver as BluetoothCpclPrinter).deviceInfo
    }

    /**
     * A value that is not a DeviceInfo fails the cast with ClassCastException.
     */
    override fun set(value: Any?) {
        (this.receiver as BluetoothCpclPrinter).deviceInfo = (value as DeviceInfo)
    }
}
