/*
 * Keeps BitImage objects in a process-wide LRU cache keyed by string, and builds each one on its
 * first request.
 */
@file:JvmName("BaseModelKt")

package com.brivitro.print.core.models

import androidx.collection.LruCache

import com.brivitro.print.core.models.utlis.BitImage

val maxMemory = Runtime.getRuntime().maxMemory()
//最大内存的四分之一
private val cacheSize = if (maxMemory / 4 < Integer.MAX_VALUE) (maxMemory / 4).toInt() else Integer.MAX_VALUE

private val BITMAP_CACHE = object : LruCache<String, BitImage>(cacheSize) {
    // Weighs each entry as byteWidth times height, so the budget limits stored image bytes rather
    // than the number of entries.
    override fun sizeOf(key: String, value: BitImage): Int {
        return value.byteWidth * value.height
    }
}

/**
 * Synchronized, so the lookup, creation and put run as one step; on a miss, create runs under the
 * lock and its result is cached.
 */
@Synchronized
fun getCacheBitmap(key: String, create: () -> BitImage) =
        BITMAP_CACHE[key] ?: create().also { BITMAP_CACHE.put(key, it) }
