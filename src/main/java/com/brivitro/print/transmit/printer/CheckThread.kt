/*
 * Runs block while holding any's monitor, so callers locking the same object run one at a time.
 */
package com.brivitro.print.transmit.printer

internal inline fun checkThread(any: Any, block: () -> Unit) {
    // 持有any的锁执行block
    synchronized(any) {
        block()
    }
}
