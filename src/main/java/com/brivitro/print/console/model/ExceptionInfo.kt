package com.brivitro.print.console.model

/**
 * A failure of the print console, with the ISV code it happened under; isInterface marks failures
 * of a server call.
 */
data class ExceptionInfo(
    val exception: Throwable,
    val isvCode: String,
    val isInterface: Boolean = false,
    val other: Any? = null
)
