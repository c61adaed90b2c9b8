package unnamed

abstract class ValueHolder<T>(value: T) : ValueType<T>(value)
