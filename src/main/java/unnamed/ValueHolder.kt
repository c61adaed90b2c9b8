package unnamed

abstract class ValueHolder<T>(value: T) : ValueType<T>(value) {
    /** Ice's Holder form (StringArrayValue): no value yet. */
    @Suppress("UNCHECKED_CAST")
    constructor() : this(null as T)
}
