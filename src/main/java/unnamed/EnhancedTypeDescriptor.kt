/*
 * Singleton marker descriptor whose properties all throw through fail(), so callers can only check
 * whether it is present or print it.
 */
package unnamed

import unnamed.KotlinType as JavaType

object EnhancedTypeDescriptor : TypeDescriptor {
    override val javaType: JavaType
        get() = fail()
    override val allValueArguments: Map<Name, ValueType<*>>
        get() = fail()
    override val source: SourceElement
        get() = fail()

    /**
     * Returning Nothing lets every getter type-check without a real value.
     */
    fun fail(): Nothing {
        error("No methods should be called on this descriptor. Only its presence matters")
    }

    override fun toString() = "[EnhancedType]"
}
