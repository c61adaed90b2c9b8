/*
 * Maps a device name to a manufacturer by substring matching, then gives per-manufacturer print
 * layout values: whether image slicing applies, a vertical offset that depends on page height and
 * model, and a top offset. The manufacturer from manufacturerByName is the receiver that the other
 * three functions switch on. Of those three, only the offset functions read the model, and only
 * for QR. JvmName fixes the Java-visible class name of these top-level functions.
 */
@file:JvmName("PrinterManufacturerKt")

package com.brivitro.print.core.printer.device

/**
 * Branches are checked top to bottom and the first match wins, so a name containing both "XT" and
 * "QR" gives ZK. Matching is case-sensitive, and an empty name gives Unknown.
 */
fun String.manufacturerByName():PrinterManufacturer = when {
        contains("XT") || contains("ZTO") ||
                contains("F01_") ||
                contains("CC3")|| contains("CS3") -> {
            PrinterManufacturer.ZK
        }
        contains("JLP") -> {
            PrinterManufacturer.JQ
        }
        contains("HM-") || contains("N31BT")-> {
            PrinterManufacturer.HM
        }
        contains("QR") -> {
            PrinterManufacturer.QR
        }
        contains("KM") -> {
            PrinterManufacturer.KM
        }
        contains("ELP") -> {
            PrinterManufacturer.GP
        }
        contains("MobilePrinter") -> {
            PrinterManufacturer.RT
        }
        contains("P80AL") || contains("CP80A") -> {
            PrinterManufacturer.YN
        }
        contains("L3") -> {
            PrinterManufacturer.SPRT
        }
        contains("_AY") || contains("AY-P30") -> {
            PrinterManufacturer.AY
        }
        else -> {
            PrinterManufacturer.Unknown
        }
    }

 fun PrinterManufacturer.parseImageSlice():Boolean{
    // False only for HM and SPRT. Every other manufacturer, Unknown included, returns true.
    return !(this ==PrinterManufacturer.HM  || this ==PrinterManufacturer.SPRT)
}

 // Vertical print offset per manufacturer; pages shorter than 800 use the smaller value where it differs.
 fun PrinterManufacturer.parseOffsetY(pageHeight: Int, printerModel: PrinterModel): Int {
     // For example, a pageHeight of 799 counts as the shorter page and 800 does not.
     val is420Paper = pageHeight < 800
    return when (this) {
        PrinterManufacturer.ZK -> {
            24
        }
        PrinterManufacturer.JQ -> {
            if (is420Paper) 24 else 32
        }
        PrinterManufacturer.HM -> {
            if (is420Paper) 24 else 36
        }
        PrinterManufacturer.QR -> {
            // QROf368 reverses the usual order: a 700-high page gets 16 and a 900-high page gets
            // 8.
            val isMobilePrint = printerModel == PrinterModel.QROf368
            if(isMobilePrint){
                if(is420Paper) 16 else 8
            }else{
                if(is420Paper) 16 else 28
            }
        }
        PrinterManufacturer.KM -> {
            8
        }
        PrinterManufacturer.YN -> {
            if (is420Paper) 24 else 32
        }
        PrinterManufacturer.GP -> {
            12
        }
        PrinterManufacturer.SPRT,
        PrinterManufacturer.AY -> {
            28
        }
        else -> {
            // RT and Unknown reach this branch, so they get no offset.
            0
        }
    }
}

 fun PrinterManufacturer.parseTopY(printerModel: PrinterModel): Int {
    return when (this) {
        PrinterManufacturer.QR -> {
            // Every QR model except QROf368 gets 12. All other manufacturers get 0.
            if(printerModel==PrinterModel.QROf368) 0 else  12
        }
        else -> {
            0
        }
    }
}
