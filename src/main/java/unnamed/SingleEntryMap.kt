package unnamed

/**
 * A read-only map of one entry.
 */
object SingleEntryMap {
    @JvmStatic
    fun <K, V> of(pair: Pair<K, V>): Map<K, V> = mapOf(pair)
}
