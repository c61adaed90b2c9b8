/*
 * Stand-ins for Jackson databind's type model under the renamed names the copies BaseType (TypeBase)
 * and ArrayType give it; no Jackson version has these names. Only the members those copies use; no job
 * uses them (the app's JSON goes through the real Jackson).
 *   Annotated: JavaType (raw class, hash, value and type handlers, the static flag: here secondValue,
 *     firstValue and frozen).
 *   TypeAttributes: TypeBindings (empty(), a type parameter by index, their count).
 *   TypeIdentity: JsonSerializable with the canonical name (getName).
 */
package unnamed

import com.fasterxml.jackson.databind.JsonSerializable

abstract class Annotated(
    @JvmField val rawClass: Class<*>,
    private val hash: Int,
    @JvmField val secondValue: Any?,
    @JvmField val firstValue: Any?,
    @JvmField val frozen: Boolean
) {
    fun getRawType(): Class<*> = rawClass

    fun getFirstValue(): Any? = firstValue

    fun getSecondValue(): Any? = secondValue

    override fun hashCode(): Int = hash

    open fun isIncomplete(): Boolean = false

    abstract fun withComponentType(componentType: Annotated): Annotated
    abstract fun withLowerBound(handler: Any?): Annotated
    abstract fun withUpperBound(handler: Any?): Annotated
    abstract fun withFirstValue(handler: Any?): Annotated
    abstract fun withSecondValue(handler: Any?): Annotated
    abstract fun markFrozen(): Annotated
    abstract fun getComponentType(): Annotated?
    abstract fun getContainedTypes(): List<Annotated>
    abstract fun getAttributes(): TypeAttributes
    abstract fun getParameter(index: Int): Annotated?
    abstract fun getParameterCount(): Int
    abstract fun getSuperClass(): Annotated?
    abstract fun findSuperType(erasedTarget: Class<*>): Annotated?
    abstract fun specializeFor(raw: Class<*>, attributes: TypeAttributes, superClass: Annotated?, interfaces: Array<Annotated>?): Annotated?
    abstract fun appendDescriptor(sb: StringBuilder): StringBuilder
    abstract fun isNullable(): Boolean
    abstract fun isArrayType(): Boolean
    abstract fun isArrayLike(): Boolean
    abstract fun isStructural(): Boolean
    abstract fun isPlainType(): Boolean
}

class TypeAttributes private constructor(private val params: Array<Annotated>) {
    fun getParam(index: Int): Annotated? = params.getOrNull(index)

    fun size(): Int = params.size

    companion object {
        private val EMPTY = TypeAttributes(emptyArray())

        @JvmStatic
        fun empty(): TypeAttributes = EMPTY
    }
}

interface TypeIdentity : JsonSerializable {
    fun getName(): String
}
