package com.brivitro.print.console

import android.graphics.Typeface
import android.util.Log
import com.brivitro.print.console.callbak.ExceptionCallback
import com.brivitro.print.console.database.model.ConsoleConfig
import com.brivitro.print.console.database.model.ConsoleTemplate
import com.brivitro.print.console.database.repository.deleteAndQueryTemplates
import com.brivitro.print.console.database.repository.deleteAndSaveCurrentIsv
import com.brivitro.print.console.database.repository.queryConsoleConfig
import com.brivitro.print.console.database.repository.queryCurrentIsv
import com.brivitro.print.console.database.repository.queryTemplateByIsvCode
import com.brivitro.print.console.database.repository.queryTemplateByIsvCodeAndCode
import com.brivitro.print.console.database.repository.save
import com.brivitro.print.console.database.repository.saveIsvCode
import com.brivitro.print.console.database.repository.saveTemplateAsync
import com.brivitro.print.console.exception.ErrorCode
import com.brivitro.print.console.exception.IsvException
import com.brivitro.print.console.exception.JsParseException
import com.brivitro.print.console.exception.TemplateException
import com.brivitro.print.console.log.ConsoleLog
import com.brivitro.print.console.log.LogManager
import com.brivitro.print.console.log.callback.LogExceptionCallback
import com.brivitro.print.console.log.callback.LogParseCallback
import com.brivitro.print.console.log.callback.LogPrintCallback
import com.brivitro.print.console.model.ConsoleParse
import com.brivitro.print.console.model.ExceptionInfo
import com.brivitro.print.console.model.cpcl.ConsoleModel
import com.brivitro.print.console.model.cpcl.fill
import com.brivitro.print.console.model.req.ConsoleContentReq
import com.brivitro.print.console.model.req.ConsoleInitReq
import com.brivitro.print.console.model.req.TemplateVersion
import com.brivitro.print.console.model.req.VersionUpgradeReq
import com.brivitro.print.console.net.checkAndDownFonts
import com.brivitro.print.console.net.fontFile
import com.brivitro.print.console.service.ConsoleService
import com.brivitro.print.core.IoScope
import com.brivitro.print.core.PrintSettings
import com.brivitro.print.core.ext.application
import com.brivitro.print.transmit.PrintsConfigManager
import com.brivitro.print.transmit.printer.BluetoothCpclPrinter
import com.google.gson.Gson
import com.google.gson.JsonParser
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The print console: the app sets its server environment, log settings and failure callbacks,
 * init()s it (print logs, log callbacks on every printer), then apply()s its ISV code: the console
 * server checks the code, and its config, fonts and templates are fetched and stored. parse()
 * fills an ISV's template (stored, else fetched) with the data to print.
 */
class PrintConsole private constructor() {
    companion object {
        @JvmField
        val instance = PrintConsole()

        @JvmStatic
        fun getInstance() = instance

        /** The console's own trace, shown in debug. */
        @JvmStatic
        fun log(msg: String) {
            if (PrintSettings.isDebug) Log.d("PrintConsole", msg)
        }
    }

    var env = PrintEnv.ENV_PRO
        private set
    var logConfig = LogConfig()
        private set
    private val exceptionCallbacks = CopyOnWriteArraySet<ExceptionCallback>()
    var initialized = false
        private set

    /** The ISV code that the console server accepted (init takes the stored one); null until one is. */
    var currentIsvCode: String? = null
        private set

    /** The print logs: written by the log callbacks, read back (r) and uploaded (u) by date. */
    val logManager = LogManager()
    private var consoleLog: ConsoleLog? = null
    private val scope = IoScope()
    private val mainScope = MainScope()
    private val gson = Gson()
    private val typefaces = ConcurrentHashMap<String, Typeface>()
    private var serviceUrl: String? = null
    private var consoleService: ConsoleService? = null

    /** The console server's calls, at the environment's base URL. */
    val service: ConsoleService
        @Synchronized get() {
            val url = env.baseUrl
            if (url != serviceUrl) {
                consoleService = Retrofit.Builder().baseUrl(url).addConverterFactory(GsonConverterFactory.create())
                    .build().create(ConsoleService::class.java)
                serviceUrl = url
            }
            return consoleService!!
        }

    fun setEnv(env: PrintEnv) = apply { this.env = env }

    fun setLogConfig(logConfig: LogConfig) = apply { this.logConfig = logConfig }

    fun addExceptionCallback(callback: ExceptionCallback) = apply { exceptionCallbacks.add(callback) }

    fun init() = apply {
        consoleLog?.ioScope?.close()
        val log = ConsoleLog(logConfig)
        log.setPath(File(application.filesDir, "print_console_log").path)
            .setCachePath(File(application.cacheDir, "print_console_log").path)
            .setDay(logConfig.day)
            .setEncryptKey16(logConfig.encryptKey16)
            .setEncryptIV16(logConfig.encryptIV16)
            .setLogUploadEncryptEnabled(logConfig.logUploadEncryptEnabled)
            .setEnv(env)
            .setDebug(PrintSettings.isDebug)
            .addLogCallback(logConfig.logCallbacks)
        log.init()
        consoleLog = log
        logManager.add("console", log)
        exceptionCallbacks.add(LogExceptionCallback)
        PrintsConfigManager.addPrintCallback(LogPrintCallback).addParseCallback(LogParseCallback)
        if (currentIsvCode == null) currentIsvCode = runBlocking { queryCurrentIsv() }.ifEmpty { null }
        initialized = true
    }

    /** Asks the console server for the ISV's config and templates; a refusal goes to the callbacks. */
    fun apply(isvCode: String) {
        if (!initialized) {
            fail(ExceptionInfo(IllegalStateException("PrintConsole.init() must run before apply()"), isvCode))
            return
        }
        scope.launch {
            try {
                val result = service.initData(ConsoleInitReq(isvCode, env.name))
                val config = result.data
                if (!result.isSuccess() || config == null) {
                    currentIsvCode = null
                    fail(ExceptionInfo(IsvException(result.code, result.msg ?: ErrorCode.ISV_REFUSED.msg), isvCode))
                    return@launch
                }
                config.save(isvCode).join()
                config.deviceTimes?.let { PrintsConfigManager.setDeviceTime(ArrayList(it)) }
                currentIsvCode = isvCode
                deleteAndSaveCurrentIsv(isvCode)
                saveIsvCode(isvCode)
                checkAndDownFonts(isvCode)
                updateTemplates(isvCode)
                if (logConfig.logUploadStrategy == LogUploadStrategy.BACKGROUND) consoleLog?.uploadInBackground()
            } catch (e: Exception) {
                fail(ExceptionInfo(e, isvCode, isInterface = true))
            }
        }
    }

    /** Fetches the templates that are new or changed on the server; drops those it deleted. */
    private suspend fun updateTemplates(isvCode: String) {
        val local = queryTemplateByIsvCode(isvCode)
        if (local.isEmpty()) {
            fetchTemplates(isvCode, emptyList())
            return
        }
        val versions = service.versionUpgrade(VersionUpgradeReq(isvCode, local.map { TemplateVersion(it.code, it.version) })).data.orEmpty()
        deleteAndQueryTemplates(isvCode, local.filter { t -> versions.any { it.deleted && it.templateCode == t.code } })
        val changed = versions.filter { v -> !v.deleted && local.none { it.code == v.templateCode && it.version == v.version } }
        if (changed.isNotEmpty()) fetchTemplates(isvCode, changed.map { it.templateCode })
    }

    private suspend fun fetchTemplates(isvCode: String, codes: List<String>): List<ConsoleTemplate> {
        val result = service.getContent(ConsoleContentReq(isvCode, codes))
        if (!result.isSuccess()) throw TemplateException(result.code, result.msg ?: ErrorCode.TEMPLATE_NOT_FOUND.msg)
        return result.data.orEmpty().map { ConsoleTemplate(isvCode, it.templateCode, it.templateName, it.version, it.content) }
            .onEach { saveTemplateAsync(it).await() }
    }

    /**
     * Fills the parse's template with its data: one sheet for a JSON object, one per element for an
     * array. A template that can't be had or data the template can't take fail the Deferred and go
     * to the callbacks.
     */
    fun parse(printer: BluetoothCpclPrinter?, parse: ConsoleParse, callback: (List<ConsoleModel>) -> Unit): Deferred<Unit> =
        scope.async {
            try {
                val template = queryTemplateByIsvCodeAndCode(parse.isvCode, parse.templateCode)
                    ?: fetchTemplates(parse.isvCode, listOf(parse.templateCode)).firstOrNull { it.code == parse.templateCode }
                    ?: throw TemplateException(ErrorCode.TEMPLATE_NOT_FOUND.code, "${ErrorCode.TEMPLATE_NOT_FOUND.msg}: ${parse.templateCode}")
                parse.templateVersion = template.version
                val model = gson.fromJson(template.content, ConsoleModel::class.java)
                val data = try {
                    JsonParser.parseString(parse.sourceData).let { if (it.isJsonArray) it.asJsonArray.toList() else listOf(it) }
                        .map { it.asJsonObject }
                } catch (e: Exception) {
                    throw JsParseException(ErrorCode.JS_PARSE_FAIL.code, "${ErrorCode.JS_PARSE_FAIL.msg}: ${e.message}")
                }
                log("parse ${parse.templateCode}@${template.version} for ${printer?.deviceInfo?.id}: ${data.size} sheets")
                callback(data.map { model.fill(it) })
            } catch (e: Exception) {
                fail(ExceptionInfo(e, parse.isvCode, other = parse))
                throw e
            }
        }

    suspend fun getFontTypeface(isvCode: String) = typeface(isvCode) { it.fontAddress }

    suspend fun getBoldFontTypeface(isvCode: String) = typeface(isvCode) { it.boldFontAddress }

    /** The ISV's font once downloaded, else null (the printer's own font). */
    private suspend fun typeface(isvCode: String, address: (ConsoleConfig) -> String?): Typeface? {
        val url = withContext(Dispatchers.IO) { queryConsoleConfig(isvCode) }?.let(address)?.takeIf { it.isNotBlank() } ?: return null
        val file = fontFile(url).takeIf { it.isFile } ?: return null
        return typefaces.getOrPut(file.path) { Typeface.createFromFile(file) }
    }

    private fun fail(info: ExceptionInfo) {
        mainScope.launch { exceptionCallbacks.forEach { it.onFail(info) } }
    }
}
