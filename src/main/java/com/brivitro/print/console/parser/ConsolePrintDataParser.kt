/*
 * Turns ConsoleData into a SheetList by passing it to PrintConsole's parser together with the ISV
 * code, ISV user and template code set beforehand through the chainable setters. parse blocks the
 * calling thread until the console parse job finishes. It then converts each resulting
 * ConsoleModel into a SheetModel that carries the ISV's regular and bold typefaces. Finally it
 * wraps each model in a sheet, and all sheets share one random set number.
 */
package com.brivitro.print.console.parser

import com.brivitro.print.console.PrintConsole
import com.brivitro.print.console.exception.ErrorCode
import com.brivitro.print.console.ext.w
import com.brivitro.print.console.model.ConsoleData
import com.brivitro.print.console.model.ConsoleParse
import com.brivitro.print.console.model.NoteType
import com.brivitro.print.console.model.toLogInfo
import com.brivitro.print.console.model.cpcl.ConsoleModel
import com.brivitro.print.console.model.cpcl.toSheetModel
import com.brivitro.print.core.models.SheetModel
import com.brivitro.print.transmit.bean.Sheet
import com.brivitro.print.transmit.bean.SheetList
import com.brivitro.print.transmit.parser.IPrintDataParser
import com.brivitro.print.transmit.printer.BluetoothCpclPrinter
import java.util.UUID
import kotlinx.coroutines.runBlocking

class ConsolePrintDataParser : IPrintDataParser<ConsoleData> {
    private var isvCode: String = ""
    private var isvUser: String? = null

    /**
     * 模板编码
     */
    private var templateCode = ""

    /**
     * 设置 ISV CODE
     */
    fun setIsvCode(isvCode: String) = this.apply { this.isvCode = isvCode }

    fun setIsvUser(isvUser: String?) = this.apply { this.isvUser = isvUser }

    /**
     * 设置模板编码
     */
    fun setTemplateCode(templateCode: String) = this.apply { this.templateCode = templateCode }

    override fun parse(data: ConsoleData, printer: BluetoothCpclPrinter?): SheetList = runBlocking {
        // Each require throws IllegalArgumentException, so setIsvCode and setTemplateCode must be
        // called before parse, and businessOrder must not be blank.
        require(isvCode.isNotBlank()) { "The lack of isv code" }
        require(templateCode.isNotBlank()) { "The lack of the template code" }
        require(data.businessOrder.isNotBlank()) { "The ConsoleData class lacks a businessOrder field and cannot be empty" }
        // A null printer skips only these two calls, and parsing still runs.
        printer?.setIsvCode(isvCode)
        printer?.setTemplateCode(templateCode)

        val parse = ConsoleParse(
            isvCode = isvCode,
            templateCode = templateCode,
            sourceData = data.sourceData,
            businessOrder = data.businessOrder,
            isvUser = isvUser,
            customData = data.customData
        )

        val infos = mutableListOf<ConsoleModel>()
        val models = mutableListOf<SheetModel>()
        // The callback fills infos, and join suspends until the returned job completes before
        // infos is read below.
        PrintConsole.instance.parse(printer, parse) {
            infos.addAll(it)
        }.join()

        infos.forEach {
            // A model that fails to convert is logged as TEMPLATE_PARSE_FAIL and dropped, so the
            // result can hold fewer sheets than infos, or none at all.
            try {
                val model = it.toSheetModel()
                model.fontTypeface = PrintConsole.instance.getFontTypeface(isvCode)
                model.boldFontTypeface = PrintConsole.instance.getBoldFontTypeface(isvCode)
                models.add(model)
            } catch (e: Exception) {
                e.printStackTrace()
                w(parse.toLogInfo(NoteType.PRINT.type)) { failCode = ErrorCode.TEMPLATE_PARSE_FAIL.code; failMsg = ErrorCode.TEMPLATE_PARSE_FAIL.msg }
            }
        }

        // Each parse call gets one setNo, and every sheet built from this data shares it.
        val setNo = UUID.randomUUID().toString()
        val sheets = models.map {
            // The three extras attach the source data, the business order and the print log info
            // to each sheet.
            Sheet(
                data = it,
                extra1 = data.sourceData,
                extra2 = data.businessOrder,
                extra3 = parse.toLogInfo(NoteType.PRINT.type)
            )
        }
        SheetList(setNo, sheets)
    }
}
