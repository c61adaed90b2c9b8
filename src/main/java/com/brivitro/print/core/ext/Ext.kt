@file:JvmName("CoreExt")
package com.brivitro.print.core.ext

import android.annotation.SuppressLint
import android.app.Application

/**
 * The running Application, taken from the process's ActivityThread, so the print code needs no
 * init call.
 */
val application: Application
    @SuppressLint("PrivateApi", "DiscouragedPrivateApi")
    get() = Class.forName("android.app.ActivityThread")
        .getMethod("currentApplication").invoke(null) as Application

/**
 * Shares the entries' items out among [n] parts in order, keeping each item under its key: items
 * 1-5 of key A and 1 of key B over 2 parts give {A: 1-3} and {A: 4-5, B: 1}. Parts that would be
 * empty are left out.
 */
fun <K, V> Map<K, List<V>>.averageAssign(n: Int): List<Map<K, List<V>>> {
    if (n <= 0) return emptyList()
    val items = flatMap { entry -> entry.value.map { entry.key to it } }
    if (items.isEmpty()) return emptyList()
    val partSize = (items.size + n - 1) / n
    return items.chunked(partSize).map { part ->
        val map = LinkedHashMap<K, MutableList<V>>()
        part.forEach { (key, value) -> map.getOrPut(key) { mutableListOf() }.add(value) }
        map
    }
}
