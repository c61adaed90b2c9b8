/*
 * Holder of a caller-supplied coroutine scope.
 */
package com.brivitro.print.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

/**
 * 持有协程作用域
 */
interface Scope {
    /**
     * 使用方自定义的作用域
     */
    val scope: CoroutineScope

    /**
     * 需由使用方主动调用销毁
     */
    fun destroy() {
        // Cancels all running children; cancel throws if the scope's context has no Job.
        scope.cancel()
    }
}
