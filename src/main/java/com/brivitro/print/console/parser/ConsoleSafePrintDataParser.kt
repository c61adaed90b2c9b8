/*
 * Turns a ConsoleSafeData request into a SheetList for a Bluetooth CPCL printer. parse blocks the
 * calling thread with runBlocking and checks the three required codes. If a printer is given, it
 * receives the isv and template codes. It then awaits PrintConsole's parse, whose callback fills
 * the model list. Each ConsoleModel becomes a SheetModel carrying the fonts for the isv code. A
 * model that fails to convert is left out and logged as a template parse failure, so the result
 * may hold fewer sheets than there were models.
 */
package com.brivitro.print.console.parser

import com.brivitro.print.console.PrintConsole
import com.brivitro.print.console.exception.ErrorCode
import com.brivitro.print.console.ext.updateLog
import com.brivitro.print.console.model.ConsoleParse
import com.brivitro.print.console.model.ConsoleSafeData
import com.brivitro.print.console.model.NoteType
import com.brivitro.print.console.model.cpcl.ConsoleModel
import com.brivitro.print.console.model.cpcl.toSheetModel
import com.brivitro.print.console.model.toLogInfo
import com.brivitro.print.core.models.SheetModel
import com.brivitro.print.transmit.bean.Sheet
import com.brivitro.print.transmit.bean.SheetList
import com.brivitro.print.transmit.parser.IPrintDataParser
import com.brivitro.print.transmit.printer.BluetoothCpclPrinter
import java.util.UUID
import kotlinx.coroutines.runBlocking

class ConsoleSafePrintDataParser : IPrintDataParser<ConsoleSafeData> {

    override fun parse(data: ConsoleSafeData, printer: BluetoothCpclPrinter?) = runBlocking {
        // Blank means empty or whitespace-only; all three checks throw before the printer is
        // touched.
        if (data.isvCode.isBlank()) throw IllegalArgumentException("The lack of isv code")

        if (data.templateCode.isBlank()) throw IllegalArgumentException("The lack of the template code")

        if (data.businessOrder.isBlank()) throw IllegalArgumentException("The ConsoleSafeData class lacks a businessOrder field and cannot be empty")

        printer?.setIsvCode(data.isvCode)
        printer?.setTemplateCode(data.templateCode)

        val parse =
            ConsoleParse(
                data.isvCode,
                data.templateCode,
                data.sourceData,
                data.businessOrder,
                data.isvUser,
                data.customData
            )

        val newSheetModels = ArrayList<SheetModel>()
        val models = ArrayList<ConsoleModel>()
        // models is filled only through the callback, so it is read only after await returns.
        PrintConsole.instance.parse(printer, parse) { parseModels -> models.addAll(parseModels) }
            .await()

        models.forEach {
            try {
                newSheetModels.add(it.toSheetModel().apply {
                    fontTypeface = PrintConsole.instance.getFontTypeface(data.isvCode)
                    boldFontTypeface = PrintConsole.instance.getBoldFontTypeface(data.isvCode)
                })
            } catch (e: Exception) {
                e.printStackTrace()
                parse.toLogInfo(NoteType.PRINT.type).updateLog {
                    failCode = ErrorCode.TEMPLATE_PARSE_FAIL.code
                    failMsg = ErrorCode.TEMPLATE_PARSE_FAIL.msg
                }
            }
        }
        // Each batch gets a fresh random id, and every sheet carries the same source data and
        // business order plus its own newly built print log entry.
        SheetList(UUID.randomUUID().toString(), newSheetModels.map {
            Sheet(
                it,
                data.sourceData,
                data.businessOrder,
                parse.toLogInfo(NoteType.PRINT.type)
            )
        })
    }
}
