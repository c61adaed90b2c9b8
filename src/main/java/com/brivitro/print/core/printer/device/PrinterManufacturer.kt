/*
 * A closed set of manufacturer tags as singleton objects, so when-expressions can match them by
 * identity and the compiler knows every case.
 */
package com.brivitro.print.core.printer.device

sealed class PrinterManufacturer {
    /**
     * The fallback that manufacturerByName returns when no name pattern matches.
     */
    object Unknown : PrinterManufacturer()
    object ZK : PrinterManufacturer()

    object JQ : PrinterManufacturer()
    object HM : PrinterManufacturer()
    object QR : PrinterManufacturer()
    object KM : PrinterManufacturer()
    object GP : PrinterManufacturer()
    object RT : PrinterManufacturer()
    object YN : PrinterManufacturer()
    object SPRT : PrinterManufacturer()
    object AY : PrinterManufacturer()
}
