/*
 * Declares annotation access: a presence check, the full collection, and lookup by name.
 */
package unnamed

import unnamed.JavaAnnotationItem as AnnotationItem

interface AnnotationContainer :
    AnnotationHolder {
    fun hasAnnotations(): Boolean

    val annotations: Collection<AnnotationItem>

    fun findAnnotation(fqName: FqName): AnnotationItem?
}
