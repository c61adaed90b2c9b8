package com.brivitro.print.transmit.map

import java.util.Collections
import java.util.concurrent.CopyOnWriteArrayList

/** A map in insertion order that several threads may use; iterate it under its own lock. */
class LinkedSafeHashMap<K, V>(
    private val map: MutableMap<K, V> = Collections.synchronizedMap(LinkedHashMap())
) : MutableMap<K, V> by map {
    override fun put(key: K, value: V): V? = synchronized(this) { map.put(key, value) }
    override fun putAll(from: Map<out K, V>) = synchronized(this) { map.putAll(from) }
    override fun remove(key: K): V? = synchronized(this) { map.remove(key) }
    override fun clear() = synchronized(this) { map.clear() }
}

/** Appends each list of srcMap to destMap's list under the same key (a copy where destMap has none). */
internal fun <Key, Data> mergeMap(
    destMap: LinkedSafeHashMap<Key, CopyOnWriteArrayList<Data>>,
    srcMap: LinkedSafeHashMap<Key, CopyOnWriteArrayList<Data>>
) {
    srcMap.forEach {
        val existing = destMap[it.key]
        if (existing == null) {
            destMap[it.key] = CopyOnWriteArrayList(it.value)
        } else {
            existing.addAll(it.value)
        }
    }
}
