/*
 * Declares what a class-like descriptor exposes. The default constructor list is built from the
 * descriptor's own source element, type parameters and visibility, so implementers only supply
 * those.
 */
package unnamed

interface ClassLikeDescriptor : DescriptorKind, MemberDescriptor {
    fun getSourceElement(): SourceElement
    fun getConstructors(): List<ConstructorInfo> =
        ConstructorInfo.create(getSourceElement(), getTypeParameters(), getVisibility())
    fun getTypeConstructor(): TypeConstructor
    fun getVisibility(): Visibility
    fun getTypeParameters(): TypeParameterTable
    fun getOuterClassDescriptor(): ContainerDescriptor?

    enum class Compatibility {
        COMPATIBLE, NEEDS_WRAPPER, INCOMPATIBLE
    }
}
