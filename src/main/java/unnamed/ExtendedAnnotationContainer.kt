/*
 * Supplies a default findAnnotation that scans annotations in order and returns the first whose
 * class id matches fqName, or null.
 */
package unnamed

import unnamed.JavaAnnotationItem as AnnotationItem

interface ExtendedAnnotationContainer :
    AnnotationContainer {
    override fun findAnnotation(fqName: FqName): AnnotationItem? {
        for (annotation in annotations) {
            if (annotation.classId?.asSingleFqName() == fqName) {
                return annotation
            }
        }
        return null
    }
}
