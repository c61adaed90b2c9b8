/*
 * Runs the printer's runPrinting with the PrintingCop's map on whichever thread executes it.
 */
package com.brivitro.print.transmit.printer

import unnamed.PrintingCop

class PrintingRunnable(val printingCop: PrintingCop, val printer: BluetoothCpclPrinter) : Runnable {
    override fun run() {
        printer.runPrinting(printingCop.map)
    }
}
