package com.brivitro.print.console.log.callback

/**
 * Told of each print log entry as it is written.
 */
interface LogCallback {
    fun onLog(log: Any)
}
