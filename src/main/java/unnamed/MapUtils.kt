package unnamed

/**
 * Read-only maps: empty, built from pairs, or two merged (the second's values win).
 */
object MapUtils {
    @JvmStatic
    fun <K, V> empty(): Map<K, V> = emptyMap()

    @JvmStatic
    fun <K, V> of(vararg pairs: Pair<K, V>): Map<K, V> = mapOf(*pairs)

    @JvmStatic
    fun <K, V> merge(first: Map<out K, V>, second: Map<out K, V>): Map<K, V> = first + second
}
