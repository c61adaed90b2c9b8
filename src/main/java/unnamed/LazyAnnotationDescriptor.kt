/*
 * Annotation descriptor whose one value argument is converted from the Java argument on first
 * access, through the context's storage manager.
 */
package unnamed

class LazyAnnotationDescriptor(annotation: JavaAnnotation, context: LazyContext) : AbstractLazyAnnotationDescriptor(context, annotation, StandardNames.FqNames.target) {
    override val allValueArguments: Map<Name, ValueType<*>> by context.storageManager.createLazyValue {
        val value = JavaValueConverter.convert(javaArgument)
        // When no value can be converted, the map is empty and holds no null entry.
        if (value == null) {
            mapOf()
        } else {
            mapOf(JavaAnnotationMapper.valueName to value)
        }
    }
}
