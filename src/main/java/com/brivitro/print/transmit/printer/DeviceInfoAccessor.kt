/*
 * Exposes a printer's deviceInfo as a property whose reads and writes go straight through to it.
 */
package com.brivitro.print.transmit.printer

import com.brivitro.print.core.printer.device.DeviceInfo

internal class DeviceInfoAccessor(private val printer: BluetoothCpclPrinter) {

    var deviceInfo: DeviceInfo
        get() = printer.deviceInfo
        set(value) {
            printer.deviceInfo = value
        }
}
