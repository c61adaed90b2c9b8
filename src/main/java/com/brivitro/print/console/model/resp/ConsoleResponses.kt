package com.brivitro.print.console.model.resp

import androidx.annotation.Keep
import com.brivitro.print.transmit.bean.DeviceTimeResp

/** The server's answer: code 200 with data, else a refusal with its message. */
@Keep
data class HttpResult<T>(val code: Int, val msg: String?, val data: T?) {
    fun isSuccess() = code == 200
}

@Keep
data class ConsoleInitResp(
    val openUpload: Boolean,
    val fontAddress: String?,
    val boldFontAddress: String?,
    val deviceTimes: List<DeviceTimeResp>? = null
)

@Keep
data class ConsoleContentResp(val templateCode: String, val templateName: String?, val version: String, val content: String)

/** A template's version on the server; deleted when the server no longer has it. */
@Keep
data class VersionUpgradeResp(val templateCode: String, val version: String, val deleted: Boolean = false)

@Keep
data class LogInfoResp(val code: Int, val msg: String?, val count: Int)
