@file:JvmName("ConsumingExt")
package com.brivitro.print.core.ext

/** Runs block and returns the milliseconds it took. */
suspend fun consumingSuspend(block: suspend () -> Unit): Long {
    val start = System.currentTimeMillis()
    block()
    return System.currentTimeMillis() - start
}
