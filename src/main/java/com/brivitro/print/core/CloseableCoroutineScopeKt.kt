/*
 * Factories for closeable scopes whose SupervisorJob keeps one failed child from cancelling its
 * siblings; CpuScope runs on Dispatchers.Default.
 */
@file:JvmName("CloseableCoroutineScopeKt")

package com.brivitro.print.core

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * 等同于 [CoroutineScope]，区别只是 [CloseableCoroutineScope] 实现了 [Closeable] 接口
 */
fun CpuScope(): CloseableCoroutineScope = CloseableCoroutineScope(SupervisorJob() + Dispatchers.Default)

/**
 * Same as CpuScope but on Dispatchers.IO, for blocking work.
 */
fun IoScope(): CloseableCoroutineScope = CloseableCoroutineScope(SupervisorJob() + Dispatchers.IO)
