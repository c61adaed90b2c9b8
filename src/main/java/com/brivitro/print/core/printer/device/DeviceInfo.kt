/*
 * Holds a printer's display name, fixed id, manufacturer and model; only the id is read-only.
 */
package com.brivitro.print.core.printer.device

data class DeviceInfo(
    var name: String,
    val id: String,
    var manufacturer: PrinterManufacturer,
    var model: PrinterModel,
)
