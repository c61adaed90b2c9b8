/*
 * Wraps Collections.singleton, which gives an immutable one-element set and allows null.
 */
package unnamed

import java.util.Collections

open class SetHelper{
    companion object{
        @JvmStatic
        fun <T> singletonSet(element: T): Set<T> {
            return Collections.singleton(element)
        }
    }
}
