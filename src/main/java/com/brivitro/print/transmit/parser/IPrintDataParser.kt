package com.brivitro.print.transmit.parser

import com.brivitro.print.transmit.bean.SheetList
import com.brivitro.print.transmit.printer.BluetoothCpclPrinter

/** Turns the caller's data into sheets; printer is the one they are meant for, if known. */
interface IPrintDataParser<B> {
    fun parse(data: B, printer: BluetoothCpclPrinter?): SheetList
}
