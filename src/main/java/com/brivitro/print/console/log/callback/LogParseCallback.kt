/*
 * Reacts only to parse failures: it clones the LogInfo attached to the sheet's extra3 and marks
 * the clone as a template-parse failure, while the other parse callbacks do nothing.
 */
package com.brivitro.print.console.log.callback

import com.google.gson.Gson
import com.brivitro.print.console.exception.ErrorCode
import com.brivitro.print.console.ext.w
import com.brivitro.print.console.model.LogInfo
import com.brivitro.print.console.model.NoteType
import com.brivitro.print.transmit.bean.ParseInfo
import com.brivitro.print.transmit.callback.ParseCallback

/**
 * <p>
 *      日志数据收集 - 解析回调
 * </p>
 */
internal object LogParseCallback : ParseCallback {
    /**
     * @param parseInfo 请求实体
     */
    override fun onParseStart(parseInfo: ParseInfo) {

    }

    override fun onParseComplete(parseInfo: ParseInfo) {

    }

    /**
     *  @param parseInfo 解析参数
     */
    override fun onParseSuccess(parseInfo: ParseInfo) {

    }

    /**
     * Nothing is recorded when extra3 is not a LogInfo, and any exception from the copy or from w
     * is swallowed, so recording cannot break the parse callback flow.
     */
    override fun onParseFail(parseInfo: ParseInfo, exception: Exception) {
        try {
            val extra3: Any? = parseInfo.sheet.extra3
            if (extra3 is LogInfo) {
                // 通过Json复制出新对象
                val gson = Gson()
                // The JSON round trip builds a separate LogInfo, so the node and failure fields
                // set here leave the shared extra3 instance unchanged for the print callbacks.
                gson.fromJson(gson.toJson(extra3), LogInfo::class.java)
                    .w {
                        this.node = NoteType.TEMPLATE_PARSE.type
                        this.failCode = ErrorCode.TEMPLATE_PARSE_FAIL.code // 模板解析异常
                        this.failMsg = ErrorCode.TEMPLATE_PARSE_FAIL.msg
                    }
            }
        } catch (ignored: Exception) {

        }
    }

    override fun onParseBegin(printerId: String) {

    }

    /**
     * @param printerId 打印机ID
     */
    override fun onParseEnd(printerId: String) {

    }

}
