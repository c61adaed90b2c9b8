/*
 * Builder-style settings for the console logger: retention days, upload encryption, upload
 * strategy, interval, batch size and log callbacks. Each setter returns this through apply so
 * calls can be chained. setDay and setUploadIntervalTime throw on bad input, while setUploadMax
 * silently ignores it.
 */
package com.brivitro.print.console

import com.brivitro.print.console.log.callback.LogCallback

class LogConfig {
    /**
     * Days logs are kept. The default is 7, and setDay allows no value below 1.
     */
    internal var day = 7
    /**
     * The key and the IV can only be changed through private setters, so callers outside this
     * class cannot change them.
     */
    internal var encryptKey16 = "0123456789012345" // 密钥(原字符串) 16 BYTE
    internal var encryptIV16 = "0123456789012345" // 加密向量(原字符串)16 BYTE
    internal var logUploadStrategy = LogUploadStrategy.REAL_TIME
    /**
     * Default is one hour, 3,600,000 ms.
     */
    internal var logUploadIntervalTime = 60 * 60 * 1000L
    internal var uploadMax = 10
    /**
     * It is a set, so adding the same LogCallback instance twice keeps one entry.
     */
    internal val logCallbacks: MutableSet<LogCallback> = mutableSetOf()
    internal var logUploadEncryptEnabled = true // 默认开启加密上传

    fun addLogCallback(logCallback: LogCallback) = apply {
        logCallbacks.add(logCallback)
    }

    /**
     * 日志保留天数 [day]
     */
    fun setDay(day: Int) = apply {
        // require throws IllegalArgumentException, so 0 or a negative value is rejected.
        require(day >= 1) {
            "Keep for at least one day"
        }
        this.day = day
    }

    /**
     * 日志上传是否加密，默认开启
     */
    fun setLogUploadEncryptEnabled(enabled: Boolean) = apply {
        logUploadEncryptEnabled = enabled
    }

    /**
     * 设置日志加密密钥 [encryptKey16]
     */
    private fun setEncryptKey16(encryptKey16: String) = apply {
        this.encryptKey16 = encryptKey16
    }

    /**
     * 设置日志加密向量 [encryptIv16]
     */
    private fun setEncryptIv16(encryptIv16: String) = apply {
        this.encryptIV16 = encryptIv16
    }

    // 日志上传策略
    fun setLogUploadStrategy(logUploadStrategy: LogUploadStrategy) = apply {
        this.logUploadStrategy = logUploadStrategy
    }

    // 上传间隔 单位：毫秒，至少 30 分钟
    fun setUploadIntervalTime(interval: Long) = apply {
        // 30 * 60 * 1000 = 1,800,000 ms, and any smaller value throws.
        require(interval >= 30 * 60 * 1000) {
            "The interval should be at least 30 minutes"
        }
        logUploadIntervalTime = interval
    }

    // 上传日志数量 最大20条
    fun setUploadMax(uploadMax: Int) = apply {
        // A value outside 1..20, such as 25, is ignored and the previous value stays.
        if (uploadMax in 1..20) this.uploadMax = uploadMax
    }

    fun addLogCallback(logCallback: (Any) -> Unit) = apply {
        // Each call wraps the lambda in a new object, so adding the same lambda twice stores two
        // callbacks.
        logCallbacks.add(object : LogCallback {
            override fun onLog(log: Any) {
                logCallback.invoke(log)
            }
        })
    }
}
