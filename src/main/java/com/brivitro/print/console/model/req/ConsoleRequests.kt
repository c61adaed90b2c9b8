package com.brivitro.print.console.model.req

import androidx.annotation.Keep
import com.brivitro.print.console.model.LogInfo

@Keep
data class ConsoleInitReq(val isvCode: String, val env: String, val platform: String = "android")

/** The ISV's templates by code; all of them when codes is empty. */
@Keep
data class ConsoleContentReq(val isvCode: String, val templateCodes: List<String> = emptyList())

@Keep
data class TemplateVersion(val templateCode: String, val version: String)

/** The versions of the templates kept here, for the server to say which changed. */
@Keep
data class VersionUpgradeReq(val isvCode: String, val templates: List<TemplateVersion>)

@Keep
data class LogInfoReq(val isvCode: String, val logs: List<LogInfo>)

/** The logs as Base64 of their AES encryption with the log key. */
@Keep
data class LogInfoEncryptReq(val isvCode: String, val data: String)

@Keep
data class UploadCommandReq(val isvCode: String, val printNo: String, val command: String)
