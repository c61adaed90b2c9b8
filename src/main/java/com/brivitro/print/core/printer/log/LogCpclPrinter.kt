/*
 * Simulates a CPCL printer by turning command bytes into text instead of sending them. write
 * decodes each chunk and appends it to a buffer, putting numbered IMAGE placeholders in place of
 * image commands, and print hands the result out through data. start resets the numbering to 0.
 */
package com.brivitro.print.core.printer.log

import com.brivitro.print.core.IResult
import com.brivitro.print.core.PrintSettings
import com.brivitro.print.core.PrintWholeConfig
import com.brivitro.print.core.models.SheetExtrasModel
import com.brivitro.print.core.printer.cpcl.BaseCpclPrinter

/**
 * 模拟打印，把指令信息输出
 */

class  LogCpclPrinter: BaseCpclPrinter(), IResult<String> {

    override var data: String? = null
    var id: Int = 0

    private val sb: StringBuffer by lazy {  StringBuffer()  }

    override fun print(sheetExtrasModel: SheetExtrasModel, other: Any?) {
        super.print(sheetExtrasModel, other)
        // Takes whatever write appended during the call, then empties the buffer so the next print
        // begins with nothing carried over.
        data = sb.toString()
        if (sb.isNotEmpty()) {
            sb.delete(0, sb.length)
        }
    }

    override fun start(pageWidth: Int, pageHeight: Int, sheetExtrasModel: SheetExtrasModel, other: Any?) {
        super.start(pageWidth, pageHeight, sheetExtrasModel, other)
        id = 0
    }

    override fun write(t: ByteArray, sheetExtrasModel: SheetExtrasModel, other: Any?) {
        // Any chunk whose text contains EG or CG counts as an image. Its lines are echoed only in
        // debug mode, the buffer gets just IMAGE-n, and then n goes up by one. When isHMA310() is
        // true, lines are split and wrapped with \r\n, and otherwise with \n.
        val s = String(t, sheetExtrasModel.charset)
        val config = PrintWholeConfig
        if (config.isHMA310() || config.isHMA310()) {
            if (s.contains("EG") || s.contains("CG")) {
                s.split("\r\n").forEachIndexed { index, text ->
                    if (PrintSettings.isDebug) {
                        println(" IMAGE-$id-$index:\n$text")
                    }
                }
                sb.append("\r\nIMAGE-$id\r\n")
                id ++
            } else {
                sb.append(s)
            }
        } else {
            if (s.contains("EG") || s.contains("CG")) {
                s.split("\n").forEachIndexed { index, text ->
                    if (PrintSettings.isDebug) {
                        println(" IMAGE-$id-$index:\n$text")
                    }
                }
                sb.append("\nIMAGE-$id\n")
                id ++
            } else {
                sb.append(s)
            }
        }

    }

}
