/*
 * Abstract ValueType base for constants holding a non-null value of covariant type T.
 */
package unnamed

abstract class TypedConstantValue<out T: Any>(value: T) : ValueType<T>(value)
