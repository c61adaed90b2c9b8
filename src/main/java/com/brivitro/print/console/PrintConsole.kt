package com.brivitro.print.console

import com.brivitro.print.console.callbak.ExceptionCallback
import com.brivitro.print.console.model.ExceptionInfo

/**
 * The print console: the app sets its server environment, log settings and failure callbacks,
 * init()s it, then apply()s its ISV (licence) code. Authorising an ISV code needs the print
 * console's licence server; none can be had here, so every code is refused and the refusal goes
 * to the failure callbacks.
 */
class PrintConsole private constructor() {
    companion object {
        @JvmField
        val instance = PrintConsole()

        @JvmStatic
        fun getInstance() = instance
    }

    var env = PrintEnv.ENV_PRO
        private set
    var logConfig = LogConfig()
        private set
    private val exceptionCallbacks = mutableSetOf<ExceptionCallback>()
    var initialized = false
        private set

    /** The ISV code that the licence server authorised; null until one is. */
    var currentIsvCode: String? = null
        private set

    fun setEnv(env: PrintEnv) = apply { this.env = env }

    fun setLogConfig(logConfig: LogConfig) = apply { this.logConfig = logConfig }

    fun addExceptionCallback(callback: ExceptionCallback) = apply { exceptionCallbacks.add(callback) }

    fun init() = apply { initialized = true }

    fun apply(isvCode: String) {
        val error = if (!initialized) {
            IllegalStateException("PrintConsole.init() must run before apply()")
        } else {
            SecurityException("ISV code $isvCode not authorised: no licence server confirmed it")
        }
        val info = ExceptionInfo(error, isvCode)
        exceptionCallbacks.forEach { it.onFail(info) }
    }
}
