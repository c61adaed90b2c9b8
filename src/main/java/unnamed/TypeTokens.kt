/*
 * A single anonymous subclass captures Any as Jackson's generic type token.
 */
package unnamed

import com.fasterxml.jackson.core.type.TypeReference

internal object TypeTokens {
    val objectType: TypeReference<Any> = object : TypeReference<Any>() {}
}
