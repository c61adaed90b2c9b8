package unnamed;

/**
 * Stand-in for AspectJ's CodeSignatureImpl (org.aspectj.runtime.reflect, package-private there)
 * under its R8-obfuscated name (wh3), as the renamed copy MethodInfo extends it: modifiers, name,
 * declaring type, parameter types and names, exceptions. No job uses it.
 */
public abstract class wh3 {
    public final int modifiers;
    public final String name;
    public final Class declaringType;
    public final Class[] parameterTypes;
    public final String[] parameterNames;
    public final Class[] exceptionTypes;

    public wh3(int modifiers, String name, Class declaringType, Class[] parameterTypes, String[] parameterNames, Class[] exceptionTypes) {
        this.modifiers = modifiers;
        this.name = name;
        this.declaringType = declaringType;
        this.parameterTypes = parameterTypes;
        this.parameterNames = parameterNames;
        this.exceptionTypes = exceptionTypes;
    }

    /** createToString(StringMaker). */
    public abstract String a(di3 maker);

    /** extractType(index): no string form here, so nothing to read. */
    public Class d(int index) {
        return null;
    }

    /** getDeclaringType. */
    public Class f() {
        return declaringType;
    }

    /** getDeclaringTypeName. */
    public String g() {
        return declaringType == null ? null : declaringType.getName();
    }

    /** getModifiers. */
    public int i() {
        return modifiers;
    }

    /** getName. */
    public String j() {
        return name;
    }

    /** getExceptionTypes. */
    public Class[] l() {
        return exceptionTypes;
    }

    /** getParameterTypes. */
    public Class[] m() {
        return parameterTypes;
    }

    @Override
    public String toString() {
        return a(di3.MIDDLE);
    }
}
