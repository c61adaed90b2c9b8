package com.brivitro.print.console.model

import androidx.annotation.Keep

/** Data to print with a template set on the parser: the data, its business order, extras. */
@Keep
data class ConsoleData(
    val sourceData: String,
    val businessOrder: String,
    val customData: String? = null
)

/** Data to print with its ISV and template: the data (JSON), its business order, extras. */
@Keep
class ConsoleSafeData(
    isvCode: String?,
    val templateCode: String,
    val sourceData: String,
    val businessOrder: String,
    val isvUser: String? = null,
    val customData: String? = null
) {
    val isvCode: String = isvCode ?: ""
}

/** One parse: the template of an ISV over one piece of data; the template's version once known. */
@Keep
data class ConsoleParse(
    val isvCode: String,
    val templateCode: String,
    val sourceData: String,
    val businessOrder: String,
    val isvUser: String? = null,
    val customData: String? = null
) {
    var templateVersion: String? = null

    /** The data the template was filled with. */
    val businessData: String
        get() = sourceData
}

/** What a log entry is about. */
enum class NoteType(val type: Int) {
    ISV(1), TEMPLATE_GET(2), JS(3), TEMPLATE_PARSE(4), PRINT(5), UNKNOWN(0)
}

/** One print log entry. status: 1 printed, 0 failed. */
@Keep
data class LogInfo(var node: Int, val isvCode: String) {
    var printNo: String = ""
    var time: Long = 0
    var failCode: Int? = null
    var failMsg: String? = null
    var templateCode: String? = null
    var templateVersion: String? = null
    var businessOrder: String? = null
    var isvSourceData: String? = null
    var isvUser: String? = null
    var customData: String? = null
    var status: Int? = null
    var printerMacAddress: String? = null
    var printerModel: String? = null
    var printCommand: String? = null
}

fun ConsoleParse.toLogInfo(type: Int) = LogInfo(type, isvCode).also {
    it.templateCode = templateCode
    it.templateVersion = templateVersion
    it.businessOrder = businessOrder
    it.isvSourceData = sourceData
    it.isvUser = isvUser
    it.customData = customData
}
