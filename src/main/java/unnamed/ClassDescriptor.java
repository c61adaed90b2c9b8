/*
 * Declares the queries on a declaration: receivers, value parameters, overridden descriptors,
 * return, dispatch and default-value scopes, the original descriptor and flags such as inline,
 * suspend, external and tailrec, along with substitution and copying.
 */
package unnamed;

import java.util.Collection;
import java.util.List;

/**
 * Combines Declaration and KotlinAnnotated. getKind, getVisibility, getModality, getAnnotations and
 * getTypeParameters redeclare supertype methods.
 */
public interface ClassDescriptor extends Declaration, KotlinAnnotated {

    boolean isActual();

    Collection<ClassDescriptor> getOverridden();

    ReceiverParameter getDispatchReceiver();

    boolean isSuspend();

    ValueParameter getExtensionReceiver();

    DeclaredScope getReturnType();

    ClassDescriptor getOriginal();

    /**
     * Substitution yields a DeclaredScope rather than a new ClassDescriptor; copyDescriptor is the
     * method that returns this type.
     */
    DeclaredScope substitute(TypeSubstitution p0);

    ClassDescriptor copyDescriptor();

    @Override
    DescriptorKind getKind();

    @Override
    Visibility getVisibility();

    DeclarationContainer getContainingDeclaration();

    boolean isInline();

    @Override
    Modality getModality();

    Collection<ValueParameter> getValueParameters();

    @Override
    AnnotationList getAnnotations();

    @Override
    List<TypeParameter> getTypeParameters();

    boolean isExternal();

    DeclaredScope getDispatchType();

    boolean isTailrec();

    DeclaredScope getDefaultValue();
}
