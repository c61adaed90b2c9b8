/*
 * Looks up a binary class for a ClassId and resolves it to class descriptor info, returning null
 * when no class is found.
 */
package unnamed

class ClassDescriptorFinder(
    private val kotlinClassFinder: ClassFinder,
    private val deserializedDescriptorResolver: DeserializedDescriptorResolver
) : ClassDescriptorProvider {

    override fun findClass(classId: ClassId): ClassDescriptorInfo? {
        val kotlinJvmBinaryClass = ClassFinderUtil.findKotlinClass(kotlinClassFinder, classId) ?: return null
        assert(kotlinJvmBinaryClass.getClassId() == classId)
        return deserializedDescriptorResolver.resolveClass(kotlinJvmBinaryClass)
    }
}
