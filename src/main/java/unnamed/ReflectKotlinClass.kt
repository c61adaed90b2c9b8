/*
 * Represents a loaded Java class as a Kotlin binary class, answering location, ClassId and
 * annotation visits through reflection instead of class bytes, so cacheBytes is ignored. Instances
 * come only from fromClass, which yields null when reading the class's annotations produces no
 * Kotlin header.
 */
package unnamed

class ReflectKotlinClass private constructor(val klass: Class<*>, override val classHeader: KotlinClassHeader) : KotlinJvmBinaryClass {
    /**
     * Example: a.b.Outer$Inner gives a/b/Outer$Inner.class.
     */
    override fun getLocation() = klass.name.replace('.', '/') + ".class"

    override fun getClassId() = ReflectClassUtil.getClassId(klass)

    override fun visitClassAnnotations(visitor: KotlinJvmBinaryClass.AnnotationVisitor, cacheBytes: ByteArray?) {
        ReflectClassReader.loadClassAnnotations(klass, visitor)
    }

    override fun visitMembers(visitor: KotlinJvmBinaryClass.MemberVisitor, cacheBytes: ByteArray?) {
        ReflectClassReader.loadMemberAnnotations(klass, visitor)
    }

    /**
     * Equality and hashCode depend on klass alone, not on the header.
     */
    override fun equals(other: Any?) = other is ReflectKotlinClass && klass == other.klass

    override fun hashCode(): Int = klass.hashCode()

    override fun toString() = ReflectKotlinClass::class.java.name + ": " + klass

    companion object {
        fun fromClass(klass: Class<*>): ReflectKotlinClass? {
            val headerReader = ClassHeaderVisitor()
            ReflectClassReader.loadClassAnnotations(klass, headerReader)
            return headerReader.header?.let{ ReflectKotlinClass(klass, it) }
        }
    }
}
