/*
 * Finds the data for a class by asking each package fragment of the class's package in turn.
 * Fragments that are not ClassDataPackageFragment are skipped, and the first non-null result is
 * returned, or null if none match.
 */
package unnamed

class DeserializedClassDataFinder(private val packageFragmentProvider: PackageFragmentProvider) : ClassDataFinder {
    override fun findClass(classId: ClassId): ClassData? {
        for (packageFragmentDescriptor in PackageFragmentProviders.packageFragments(packageFragmentProvider, classId.packageFqName)) {
            if (packageFragmentDescriptor !is ClassDataPackageFragment) continue

            val classData = packageFragmentDescriptor.getClassDataFinder().findClass(classId)
            if (classData != null) return classData
        }
        return null
    }
}
