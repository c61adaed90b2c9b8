/*
 * Static entry point that forwards every reflection metadata query to one ReflectionProvider
 * chosen when the class loads. Loading first tries to instantiate a class named se2 reflectively.
 * It falls back to a plain ReflectionProvider if that class is absent, cannot be created or is not
 * a ReflectionProvider.
 */
package unnamed;

public class ProviderFacade {
    public static final ReflectionProvider provider;
    public static final BeanInfo[] EMPTY_ARRAY;

    static {
        ReflectionProvider p = null;
        try {
            // Any of the caught failures leaves p null, which triggers the fallback below.
            p = (ReflectionProvider) Class.forName("se2").newInstance();
        } catch (ClassCastException | ClassNotFoundException | InstantiationException | IllegalAccessException unused) {
        }
        if (p == null) {
            p = new ReflectionProvider();
        }
        provider = p;
        // One shared zero-length array that callers can reuse instead of allocating their own.
        EMPTY_ARRAY = new BeanInfo[0];
    }

    public static Schema getSchema(FunctionRef function) {
        return provider.getSchema(function);
    }

    public static BeanInfo getBeanInfo(Class<?> beanType) {
        return provider.getBeanInfo(beanType);
    }

    /**
     * The same lookup as getNamedClassMeta, with a fixed name argument in place of a
     * caller-supplied one.
     */
    public static ClassMeta getClassMeta(Class<?> beanType) {
        return provider.getClassMeta(beanType, "");
    }

    public static ClassMeta getNamedClassMeta(Class<?> beanType, String name) {
        return provider.getClassMeta(beanType, name);
    }

    public static PropertyMeta getPropertyMeta(KPropertyRef info) {
        return provider.getPropertyMeta(info);
    }

    public static MethodMeta getMethodMeta(MethodRef method) {
        return provider.getMethodMeta(method);
    }

    public static ParamMeta getParamMeta(ParamRef param) {
        return provider.getParamMeta(param);
    }

    public static FieldMeta getFieldMeta(FieldRef field) {
        return provider.getFieldMeta(field);
    }

    public static String getSignature(SignatureSource obj) {
        return provider.getSignature(obj);
    }

    public static String getDescription(LambdaBase lambda) {
        return provider.getDescription(lambda);
    }
}
