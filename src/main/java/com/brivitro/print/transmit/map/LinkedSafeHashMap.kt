package com.brivitro.print.transmit.map

import java.util.Collections

/** A map in insertion order that several threads may use; iterate it under its own lock. */
class LinkedSafeHashMap<K, V>(
    private val map: MutableMap<K, V> = Collections.synchronizedMap(LinkedHashMap())
) : MutableMap<K, V> by map
