@file:JvmName("ConsoleExt")
package com.brivitro.print.console.ext

import android.util.Base64
import com.brivitro.print.console.PrintConsole
import com.brivitro.print.console.log.callback.LogCallback
import com.brivitro.print.console.model.LogInfo
import java.security.MessageDigest
import java.util.UUID

/** Fills the entry and writes it to the print logs. */
fun LogInfo.w(block: LogInfo.() -> Unit) = w(this, block)

/** Fills the entry and writes it, under a new print number unless it has one. */
@JvmName("write")
fun w(logInfo: LogInfo, block: LogInfo.() -> Unit) {
    logInfo.block()
    if (logInfo.printNo.isBlank()) logInfo.printNo = UUID.randomUUID().toString()
    logInfo.time = System.currentTimeMillis()
    PrintConsole.instance.logManager.w(logInfo)
}

/** Sets the entry's fields, then writes it. */
fun LogInfo.updateLog(block: LogInfo.() -> Unit) = w(block)

fun String.getMd5(): String =
    MessageDigest.getInstance("MD5").digest(toByteArray()).joinToString("") { "%02x".format(it) }

fun ByteArray.toBase64String(): String = Base64.encodeToString(this, Base64.NO_WRAP)

/** Hands a written entry to the log callbacks. */
fun callback(content: Any, logCallbacks: Set<LogCallback>) {
    logCallbacks.forEach { it.onLog(content) }
}
