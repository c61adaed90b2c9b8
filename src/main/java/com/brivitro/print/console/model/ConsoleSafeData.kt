package com.brivitro.print.console.model

/** One print job of the print console: ISV code, template code, the data as JSON and the business order. */
data class ConsoleSafeData(val isvCode: String?, val templateCode: String?, val json: String?, val order: String?)
