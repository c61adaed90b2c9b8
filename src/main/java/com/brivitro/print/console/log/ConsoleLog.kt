package com.brivitro.print.console.log

import com.brivitro.print.console.LogConfig
import com.brivitro.print.console.LogUploadStrategy
import com.brivitro.print.console.PrintConsole
import com.brivitro.print.console.database.model.LogDataUploaded
import com.brivitro.print.console.database.repository.queryConsoleConfig
import com.brivitro.print.console.database.repository.queryLogDataUploadedByLog
import com.brivitro.print.console.database.repository.saveConsoleLogUploadedByLog
import com.brivitro.print.console.log.callback.LogCallback
import com.brivitro.print.console.model.LogInfo
import com.brivitro.print.console.model.req.LogInfoEncryptReq
import com.brivitro.print.console.model.req.LogInfoReq
import com.brivitro.print.console.model.resp.LogInfoResp
import com.google.gson.Gson
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import unnamed.LogPrinter

/**
 * The print logs in LogPrinter's day files: read back by date, and uploaded to the console server
 * (when its config opens upload) in batches of uploadMax, each entry once. The strategy of the
 * LogConfig picks when: REAL_TIME after each entry, BACKGROUND every interval, each date at most
 * once a day.
 */
class ConsoleLog(private val logConfig: LogConfig) : DefaultLog() {
    private val gson = Gson()
    private val uploading = Mutex()
    private val backgroundUploads = ConcurrentHashMap<Long, Long>()

    override fun init() {
        super.init()
        if (logConfig.logUploadStrategy == LogUploadStrategy.REAL_TIME) {
            addLogCallback(object : LogCallback {
                override fun onLog(log: Any) = u(arrayOf(System.currentTimeMillis())) {}
            })
        } else {
            ioScope.launch {
                while (isActive) {
                    uploadInBackground()
                    delay(logConfig.logUploadIntervalTime)
                }
            }
        }
    }

    /** Uploads the kept days' entries, each date at most once a day (once its upload could run). */
    fun uploadInBackground() = runBlocking {
        uploading.withLock {
            val isvCode = uploadIsvCode() ?: return@withLock
            val today = LogPrinter.dayOf(System.currentTimeMillis())
            val dates = (0 until day).map { today - it * DAY }.filter { backgroundUploads[it] != today }
            upload(isvCode, dates) {}
            dates.forEach { backgroundUploads[it] = today }
        }
    }

    override fun r(dates: Array<Long>, block: (Any) -> Unit) {
        dates.forEach { block(read(it)) }
    }

    private fun read(date: Long): List<LogInfo> {
        LogPrinter.reset()
        return LogPrinter.read(date).mapNotNull { runCatching { gson.fromJson(it, LogInfo::class.java) }.getOrNull() }
    }

    override fun u(dates: Array<Long>, block: (Any) -> Unit) = runBlocking {
        uploading.withLock { uploadIsvCode()?.let { upload(it, dates.toList(), block) } ?: Unit }
    }

    /** The ISV whose logs go up: none before the server accepts one, or while it keeps upload closed. */
    private suspend fun uploadIsvCode() =
        PrintConsole.instance.currentIsvCode?.takeIf { queryConsoleConfig(it)?.openUpload == true }

    private suspend fun upload(isvCode: String, dates: List<Long>, block: (Any) -> Unit) {
        dates.forEach { date ->
            val uploaded = queryLogDataUploadedByLog(date).map { it.printNo }.toSet()
            read(date).filter { it.printNo.isNotBlank() && it.printNo !in uploaded }.chunked(logConfig.uploadMax).forEach { logs ->
                try {
                    val resp = if (logUploadEncryptEnabled) {
                        PrintConsole.instance.service.uploadLogEncrypt(LogInfoEncryptReq(isvCode, encrypt(gson.toJson(logs))))
                    } else {
                        PrintConsole.instance.service.uploadLog(LogInfoReq(isvCode, logs))
                    }
                    if (resp.code == 200) saveConsoleLogUploadedByLog(date, logs.map { LogDataUploaded(it.printNo, uploadedByLog = true) })
                    block(resp)
                } catch (e: Exception) {
                    block(LogInfoResp(-1, e.message, 0))
                }
            }
        }
    }

    private fun encrypt(json: String): String {
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(encryptKey16, "AES"), IvParameterSpec(encryptIV16))
        return android.util.Base64.encodeToString(cipher.doFinal(json.toByteArray()), android.util.Base64.NO_WRAP)
    }

    private companion object {
        const val DAY = 24L * 60 * 60 * 1000
    }
}
