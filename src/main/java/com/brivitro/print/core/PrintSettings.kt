package com.brivitro.print.core

/**
 * Switches of the print code: debug turns on its detailed logging.
 */
object PrintSettings {
    @JvmStatic
    var debug = false

    val isDebug: Boolean
        get() = debug
}
