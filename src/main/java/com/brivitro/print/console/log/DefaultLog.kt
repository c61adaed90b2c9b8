/*
 * Holds the logging settings and copies each one into a LogConfig.Builder, so that init() can pass
 * the built config to LogPrinter. Setters only take effect if they are called before init().
 * Writes go through w(), which turns the content into JSON with Gson on the IO scope, writes it
 * with LogPrinter, resets the printer and then passes the original content to the registered
 * callbacks.
 */
package com.brivitro.print.console.log

import android.os.Looper
import com.google.gson.Gson
import com.brivitro.print.console.PrintEnv
import com.brivitro.print.console.ext.callback
import com.brivitro.print.console.log.callback.LogCallback
import com.brivitro.print.core.CloseableCoroutineScope
import com.brivitro.print.core.IoScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import unnamed.LogConfig
import unnamed.LogPrinter

/**
 * 日志的核心类
 */
abstract class DefaultLog : ILog {

    internal val mainScope: CoroutineScope = MainScope()
    internal val ioScope: CloseableCoroutineScope = IoScope()
    /**
     * Lateinit, so reading it before setPath() throws UninitializedPropertyAccessException.
     */
    internal lateinit var filePath: String
    private var cachePath: String? = null
    internal var day = 7
    internal var encryptKey16: ByteArray = "0123456789012345".toByteArray()
    internal var encryptIV16: ByteArray = "0123456789012345".toByteArray()
    internal var logUploadEncryptEnabled = true
    internal var printEnv: PrintEnv = PrintEnv.ENV_PRO
    private val logCallbacks = mutableSetOf<LogCallback>()
    /**
     * Property initialisers run from top to bottom, so this must stay below encryptKey16 and
     * encryptIV16, or it would read them before they are set.
     */
    private val build: LogConfig.Builder = LogConfig.Builder().also {
        it.setEncryptKey16(encryptKey16)
        it.setEncryptIV16(encryptIV16)
    }

    /**
     * myLooper() is null on threads without a looper, so those threads count as not main.
     */
    private fun isMain() = Looper.getMainLooper() == Looper.myLooper()

    /**
     * 设置本地存放日志的文件路径
     *
     * @param path 本地文件地址
     */
    fun setPath(path: String): DefaultLog {
        filePath = path
        build.setPath(filePath)
        return this
    }

    /**
     * 设置存放上传缓存文件的路径
     */
    fun setCachePath(cachePath: String): DefaultLog {
        this.cachePath = cachePath
        build.setCachePath(this.cachePath)
        return this
    }

    /**
     * 日志最大保留天数
     *
     * @param day 设置的天数
     */
    fun setDay(day: Int): DefaultLog {
        this.day = day
        build.setDay(day)
        return this
    }

    /**
     * 设置是否开启debug
     * @param debug
     */
    fun setDebug(debug: Boolean): DefaultLog {
        LogPrinter.setDebug(debug)
        return this
    }

    /**
     * 设置加密秘钥
     *
     * @param encryptKey16 加密key
     */
    fun setEncryptKey16(encryptKey16: String): DefaultLog {
        this.encryptKey16 = encryptKey16.toByteArray()
        build.setEncryptKey16(encryptKey16.toByteArray())
        return this
    }

    /**
     * 设置加密向量
     *
     * @param encryptIv16 加密向量
     */
    fun setEncryptIV16(encryptIv16: String): DefaultLog {
        this.encryptIV16 = encryptIv16.toByteArray()
        build.setEncryptIV16(encryptIv16.toByteArray())
        return this
    }

    /**
     * 设置日志上传是否需要加密，默认需要加密
     */
    fun setLogUploadEncryptEnabled(enabled: Boolean): DefaultLog {
        // Only stored here; unlike the path, day and key setters, it is not passed to the builder.
        logUploadEncryptEnabled = enabled
        return this
    }

    /**
     * 设置日志环境
     *
     * @param printEnv 环境状态
     */
    fun setEnv(printEnv: PrintEnv): DefaultLog {
        this.printEnv = printEnv
        return this
    }

    /**
     * 增加新的日志更新之后的消费回调
     * @param logCallback 新增的回调到队列内
     */
    fun addLogCallback(logCallback: LogCallback): DefaultLog {
        // A set, so adding an equal callback twice keeps only one entry.
        logCallbacks.add(logCallback)
        return this
    }

    /**
     * 增加多组的日志更新之后的消费回调集合
     * @param logCallbacks
     */
    fun addLogCallback(logCallbacks: Set<LogCallback>): DefaultLog {
        this.logCallbacks.addAll(logCallbacks)
        return this
    }

    /**
     * On the main thread the block runs later in an ioScope coroutine; on any other thread it runs
     * at once on the caller.
     */
    internal fun checkThread(block: () -> Unit) {
        if (isMain()) {
            ioScope.launch {
                block()
            }
        } else {
            block()
        }
    }

    internal fun f() {
        LogPrinter.reset()
    }

    override fun w(content: Any) {
        checkThread {
            ioScope.launch {
                var toJson = ""
                try {
                    // If serialisation throws, toJson stays empty, so the blank check below skips
                    // both the write and the callbacks.
                    toJson = Gson().toJson(content)
                } catch (e: Exception) {
                    // 序列化失败时不写入日志
                }
                if (toJson.isNotBlank()) {
                    LogPrinter.write(toJson, 100)
                    // The printer is reset after every write, and the callbacks get the original
                    // content, not the JSON string.
                    f()
                    callback(content, logCallbacks)
                }
            }
        }
    }

    open fun init() {
        // The config is built here, so setter calls made after init() do not reach LogPrinter.
        LogPrinter.init(build.build())
    }
}
