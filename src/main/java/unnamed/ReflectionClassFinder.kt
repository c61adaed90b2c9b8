/*
 * Finds classes and built-ins resources through a given ClassLoader. Both findClass overloads
 * reduce their input to a class-name string and share findClassResult, which loads the class and
 * wraps it only when ReflectKotlinClass accepts it.
 */
package unnamed

import java.io.InputStream

class ReflectionClassFinder(private val classLoader: ClassLoader) : ClassFinder {
    private val resourceCache =
        ByteCache()

    override fun findClass(javaClass: JavaClass): ClassFinder.Result? {
        // A class without a qualified name yields null before any loading is tried.
        return findClassResult(javaClass.fqName?.asString() ?: return null)
    }

    override fun findBuiltinsResource(packageFqName: FqName): InputStream? {
        if (!packageFqName.startsWith(StandardNames.BUILT_INS_PACKAGE_NAME)) {
            return null
        }
        return resourceCache[BuiltInsFilePaths.builtInsFilePath(packageFqName)]
    }

    override fun findClass(classId: ClassId): ClassFinder.Result? {
        return findClassResult(JavaClassIds.toJvmName(classId))
    }

    fun findClassResult(name: String): ClassFinder.Result? {
        return ClassLoaderUtils.tryLoadClass(classLoader, name)?.let { clazz ->
            return ReflectKotlinClass.fromClass(clazz)?.let { ClassFinder.Result.KotlinClass(it) }
        }
    }
}
