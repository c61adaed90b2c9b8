/*
 * Wraps a class identifier as a constant typed by the identifier itself, ignoring the module.
 */
package unnamed

import unnamed.KotlinType as JavaType

class ClassLiteralValue(value: ClassId) : ValueType<ClassId>(value) {
    override fun getType(module: ModuleDescriptor): JavaType {
        return value.getType()
    }
}
