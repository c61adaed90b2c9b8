/*
 * Records print outcomes on a JSON copy of the LogInfo in the sheet's extra3, marked as a print
 * node with the printer id, name and Base64 command. Failures set status 0 and map the printer
 * code to an ErrorCode. Successes set status 1. Both paths swallow any exception.
 */
package com.brivitro.print.console.log.callback

import com.google.gson.Gson
import com.brivitro.print.console.exception.ErrorCode
import com.brivitro.print.console.ext.toBase64String
import com.brivitro.print.console.ext.w
import com.brivitro.print.console.model.LogInfo
import com.brivitro.print.console.model.NoteType
import com.brivitro.print.transmit.bean.print.PrintComplete
import com.brivitro.print.transmit.bean.print.PrintSend
import com.brivitro.print.transmit.bean.print.PrintSuccess
import com.brivitro.print.transmit.callback.PrintCallback
import com.brivitro.print.transmit.exception.PrintException

/**
 * <p>
 *      日志数据收集 - 打印数据记录
 * </p>
 */
internal object LogPrintCallback : PrintCallback {

    /**
     *  打印失败
     *  @param e 打印异常
     */
    override fun onPrintFail(e: PrintException) {
        try {
            // sheet is nullable here, so a failure with no sheet yields null and skips recording,
            // as any non-LogInfo extra3 does.
            val extra3: Any? = e.sheet?.extra3
            if (extra3 is LogInfo) {
                // 通过Json复制出新对象
                val gson = Gson()
                // Copying first keeps the print fields off the LogInfo instance that other
                // callbacks read from the same sheet.
                gson.fromJson(gson.toJson(extra3), LogInfo::class.java).w {
                    this.node = NoteType.PRINT.type
                    this.status = 0
                    this.printerMacAddress = e.printerId
                    this.printerModel = e.name
                    this.printCommand = e.command.toBase64String()
                    // Codes -1 to -5 map to disconnect, open lid, lack of paper, overheat and low
                    // battery; for example, -3 becomes PRINTER_LACK_PAPER, whose code and message
                    // are set below.
                    val errorCode = when(e.code){
                        -5 -> {
                            ErrorCode.PRINTER_LOW_BATTERY
                        }
                        -4 -> {
                            ErrorCode.PRINTER_SUPERHEAT
                        }
                        -3 -> {
                            ErrorCode.PRINTER_LACK_PAPER
                        }
                        -2 -> {
                            ErrorCode.PRINTER_OPENED_LID
                        }
                        -1 -> {
                            ErrorCode.PRINTER_DISCONNECT
                        }
                        else -> {
                            // Any other code is recorded as UNKNOWN with the exception's own
                            // message, and returning null makes the let below skip, so that
                            // message is kept.
                            this.failCode = ErrorCode.UNKNOWN.code
                            this.failMsg = e.msg
                            null
                        }
                    }
                    errorCode?.let { code ->
                        this.failCode = code.code
                        this.failMsg = code.msg
                    }
                }
            }
        } catch (ignored: Exception) {

        }
    }

    /**
     *  打印成功
     *  @param printSuccess 打印成功的返回对象
     */
    override fun onPrintSuccess(printSuccess: PrintSuccess) {
        try {
            val extra3: Any? = printSuccess.sheet.extra3
            if (extra3 is LogInfo) {
                // 通过Json复制出新对象
                val gson = Gson()
                gson.fromJson(gson.toJson(extra3), LogInfo::class.java)
                    .w {
                        this.node = NoteType.PRINT.type
                        this.status = 1
                        this.printerMacAddress = printSuccess.printerId
                        this.printerModel = printSuccess.name
                        // The success path sets no failCode or failMsg, so whatever the copied
                        // LogInfo already held stays.
                        this.printCommand = printSuccess.command.toBase64String()
                    }
            }
        } catch (ignored: Exception) {

        }
    }

    override fun onPrintStart(id: String) {

    }

    /**
     * @param printComplete 打印完成的返回对象
     */
    override fun onPrintComplete(printComplete: PrintComplete) {

    }

    /**
     * @param printSend 发送后的返回内容
     */
    override fun onPrintSend(printSend: PrintSend) {

    }

}
