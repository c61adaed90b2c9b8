/*
 * Process-wide printer settings kept in a singleton; currentDeviceInfo drives the model check.
 */
package com.brivitro.print.core

import com.brivitro.print.core.printer.device.DeviceInfo
import com.brivitro.print.core.printer.device.PrinterModel

object PrintWholeConfig {
    val PRINTER_ZTO_588_MAX_PAGE_WIDTH = 576
    var isColorfulPrint = false
    var currentDeviceInfo: DeviceInfo? = null
    var isCurrentDevice_ZK = false

    /**
     * 是否是热敏a310或a300
     * @return [Boolean]
     */
    fun isHMA310(): Boolean {
        // A null currentDeviceInfo gives a null model, which equals neither constant, so the
        // result is false.
        return PrinterModel.HMOfA310 == currentDeviceInfo?.model
                || PrinterModel.HMOfA300 == currentDeviceInfo?.model
    }
}
