/*
 * Overrides ReflectionFactory to build concrete reflection objects from compiled callable
 * references. Function references and property references of arity 0 and 1, mutable or not, become
 * the matching Impl objects. Classes go through ClassCache, and lambdas are rendered as strings.
 * ownerOf supplies the owning container that each Impl is built with.
 */
package unnamed;

/**
 * This class is used by the runtime of reflection on Kotlin reflection objects.
 */
public class ReflectionFactoryImpl extends ReflectionFactory {
    public static DeclarationContainerImpl ownerOf(CallableRef f) {
        DeclarationContainer owner = f.getOwner();
        // An owner of any other type falls back to EmptyContainer.INSTANCE.
        return owner instanceof DeclarationContainerImpl ? (DeclarationContainerImpl) owner : EmptyContainer.INSTANCE;
    }

    @Override
    public ReflectedFunction a(FunctionRef property) {
        // Each reference's name, signature and bound receiver are passed on unchanged, so a bound
        // reference keeps its receiver.
        return new FunctionImpl(ownerOf(property), property.getName(), property.getSignature(), property.getBoundReceiver());
    }

    @Override
    public ReflectedClass b(Class jClass) {
        return ClassCache.getOrCreate(jClass);
    }

    @Override
    public DeclarationContainer c(Class jClass, String functionName) {
        return new PackageImpl(jClass, functionName);
    }

    @Override
    public ReflectedMutableProperty0 d(MutablePropertyRef0 property) {
        return new MutableProperty0Impl<>(ownerOf(property), property.getName(), property.getSignature(), property.getBoundReceiver());
    }

    @Override
    public ReflectedMutableProperty1 e(MutablePropertyRef1 property) {
        return new MutableProperty1Impl<>(ownerOf(property), property.getName(), property.getSignature(), property.getBoundReceiver());
    }

    @Override
    public ReflectedProperty0 f(PropertyRef0 property) {
        return new Property0Impl<>(ownerOf(property), property.getName(), property.getSignature(), property.getBoundReceiver());
    }

    @Override
    public ReflectedProperty1 g(PropertyRef1 property) {
        return new Property1Impl<>(ownerOf(property), property.getName(), property.getSignature(), property.getBoundReceiver());
    }

    @Override
    public String h(BaseFunction lambda) {
        ReflectedFunction signature = LambdaReflection.reflect(lambda);
        // Falls back to the inherited rendering whenever the lambda cannot be reflected or the
        // result is not a FunctionImpl.
        if (signature == null) return super.h(lambda);

        FunctionImpl descriptor = ReflectionUtils.asFunctionImpl(signature);
        return descriptor == null ? super.h(lambda) : ObjectRenderer.INSTANCE.renderLambda(descriptor.getDescriptor());
    }

    @Override
    public String i(LambdaBase lambda) {
        // Takes the same rendering path as h.
        return h(lambda);
    }
}
