/*
 * A closed set of printer models as singleton objects. Every entry except Unknown starts with the
 * tag of a PrinterManufacturer object. Code that uses a model compares it by identity. In the
 * device files, only QROf368 is tested by name.
 */
package com.brivitro.print.core.printer.device

sealed class PrinterModel {
    /**
     * Carries no manufacturer tag and serves as the model for unrecognised devices.
     */
    object Unknown: PrinterModel()
    object ZKOfCC3: PrinterModel()
    object ZKOfXT423: PrinterModel()
    object ZKOfZTO588: PrinterModel()
    object ZKOfZTO688: PrinterModel()
    object JQOf352: PrinterModel()
    object QROf380A: PrinterModel()
    object QROf380B: PrinterModel()
    object QROf386A: PrinterModel()
    /**
     * parseOffsetY and parseTopY both test for this model. It gets a top offset of 0 and a
     * vertical offset of 8 or 16, where other QR models get 12 and 28 or 16.
     */
    object QROf368: PrinterModel()
    object QROf365: PrinterModel()
    object HMOfA320: PrinterModel()
    object HMOfA300S: PrinterModel()
    object HMOfA300: PrinterModel()
    object HMOfA310: PrinterModel()
    object HMOfN31BT: PrinterModel()
    object KMOf300S: PrinterModel()
    object KMOf360: PrinterModel()
    object GPOfPT381: PrinterModel()
    object RTOfP322: PrinterModel()
    object YNOfP80AL: PrinterModel()
    object YNOfCP80A: PrinterModel()
    object SPRTOfL31: PrinterModel()
    object SPRTOfL36: PrinterModel()
    object AYOfP30: PrinterModel()
}
