/*
 * Delegates class lookup to resolver, which must be assigned before findClass is called.
 */
package unnamed

class ResolverProvider : JavaClassDescriptorFinder {
    lateinit var resolver: JavaResolver
    override fun findClass(javaClass: JavaClass): ClassDescriptor? {
        return resolver.resolveClass(javaClass)
    }
}
