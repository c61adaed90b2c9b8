package com.brivitro.print.core

import java.io.Closeable
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

/**
 * A coroutine scope that can be closed by [close].
 */
class CloseableCoroutineScope(context: CoroutineContext) : Closeable, CoroutineScope {

    override val coroutineContext: CoroutineContext = context

    /**
     * This cancels the context's Job and its children. It does nothing if the context holds no
     * Job.
     */
    override fun close() = coroutineContext.cancel()

}
