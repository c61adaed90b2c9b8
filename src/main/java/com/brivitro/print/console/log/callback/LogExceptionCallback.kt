/*
 * Turns failure callbacks into LogInfo records, one node type for each of four exception kinds,
 * and hands each record to w with a block that fills its failure fields. Failures whose
 * isInterface flag is true return at once with no record. isvCode is carried into every record.
 * Extra context is copied from the other payload only for template and JS failures, and only when
 * that payload is a ConsoleParse.
 */
package com.brivitro.print.console.log.callback

import com.brivitro.print.console.callbak.ExceptionCallback
import com.brivitro.print.console.exception.IsvException
import com.brivitro.print.console.exception.JsParseException
import com.brivitro.print.console.exception.OriginalException
import com.brivitro.print.console.exception.TemplateException
import com.brivitro.print.console.ext.w
import com.brivitro.print.console.model.ConsoleParse
import com.brivitro.print.console.model.ExceptionInfo
import com.brivitro.print.console.model.LogInfo
import com.brivitro.print.console.model.NoteType

/**
 * <p>
 *      日志数据收集 - 异常记录
 * </p>
 */
internal object LogExceptionCallback : ExceptionCallback {

    /**
     *  对非接口类异常进行日志记录
     *  @param exceptionInfo 回调实体
     */
    override fun onFail(exceptionInfo: ExceptionInfo) {
        // 非接口异常时，记录日志
        if (!exceptionInfo.isInterface) {
            val isvCode: String = exceptionInfo.isvCode
            val other: Any? = exceptionInfo.other
            val exception = exceptionInfo.exception
            // The when has no else branch, so an exception of any other type produces no LogInfo;
            // if these classes overlapped, the first matching branch would win.
            when (exception) {
                is IsvException -> {
                    // ISV的相关异常
                    LogInfo(NoteType.ISV.type, isvCode).w {
                        this.failCode = exception.code
                        this.failMsg = exception.msg
                    }
                }
                is TemplateException -> {
                    // 模板获取异常
                    LogInfo(NoteType.TEMPLATE_GET.type, isvCode).w {
                        this.failCode = exception.code
                        this.failMsg = exception.msg
                        // other is a nullable Any, so when the payload is missing or of another
                        // type this check fails quietly and the record keeps only its code and
                        // message.
                        if (other is ConsoleParse) {
                            this.isvUser = other.isvUser
                            this.templateCode = other.templateCode
                        }
                    }
                }
                is JsParseException -> {
                    // JS解析相关异常
                    LogInfo(NoteType.JS.type, isvCode).w {
                        this.failCode = exception.code
                        this.failMsg = exception.msg
                        // JS failures copy more context than template failures: the template
                        // version, the business order and the raw businessData, which is stored
                        // under isvSourceData.
                        if (other is ConsoleParse) {
                            this.templateCode = other.templateCode
                            this.templateVersion = other.templateVersion
                            this.businessOrder = other.businessOrder
                            this.isvSourceData = other.businessData
                            this.isvUser = other.isvUser
                        }
                    }
                }
                is OriginalException -> {
                    // 其他位置触发的异常
                    LogInfo(NoteType.UNKNOWN.type, isvCode).w {
                        // Failures raised anywhere else get the UNKNOWN node type but still keep
                        // their own code and message.
                        this.failCode = exception.code
                        this.failMsg = exception.msg
                    }
                }
            }
        }
    }

}
