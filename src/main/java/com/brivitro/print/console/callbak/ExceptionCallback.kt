package com.brivitro.print.console.callbak

import com.brivitro.print.console.model.ExceptionInfo

/**
 * Told of each failure of the print console.
 */
fun interface ExceptionCallback {
    fun onFail(exceptionInfo: ExceptionInfo)
}
