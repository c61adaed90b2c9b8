package unnamed

/**
 * Makes a key-value pair for the map helpers.
 */
object Pairs {
    @JvmStatic
    fun <A, B> of(first: A, second: B): Pair<A, B> = Pair(first, second)
}
