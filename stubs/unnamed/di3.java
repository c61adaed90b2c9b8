package unnamed;

import java.lang.reflect.Modifier;

/**
 * Stand-in for AspectJ's StringMaker (org.aspectj.runtime.reflect) under its R8-obfuscated name
 * (di3), as the renamed copy MethodInfo calls it: renders modifiers, type names, parameter lists
 * and throws clauses. No job uses it.
 */
public class di3 {
    /** Medium form: short type names, argument types, no modifiers. */
    public static final di3 MIDDLE = new di3(true, true, false);

    /** includeArgs. */
    public boolean b;
    public boolean shortTypeNames;
    public boolean includeModifiers;

    public di3(boolean shortTypeNames, boolean includeArgs, boolean includeModifiers) {
        this.shortTypeNames = shortTypeNames;
        this.b = includeArgs;
        this.includeModifiers = includeModifiers;
    }

    /** makeModifiersString. */
    public String e(int modifiers) {
        if (!includeModifiers) {
            return "";
        }
        String text = Modifier.toString(modifiers);
        return text.isEmpty() ? "" : text + " ";
    }

    /** makeTypeName(Class). */
    public String g(Class type) {
        if (type == null) {
            return "ANONYMOUS";
        }
        if (type.isArray()) {
            return g(type.getComponentType()) + "[]";
        }
        String name = type.getName().replace('$', '.');
        return shortTypeNames ? name.substring(name.lastIndexOf('.') + 1) : name;
    }

    /** makeTypeName(Class, String). */
    public String f(Class type, String typeName) {
        if (type != null) {
            return g(type);
        }
        return typeName == null ? "ANONYMOUS" : typeName;
    }

    /** addSignature. */
    public void a(StringBuffer buf, Class[] types) {
        if (types == null) {
            return;
        }
        buf.append('(');
        if (b) {
            for (int i = 0; i < types.length; i++) {
                if (i > 0) {
                    buf.append(", ");
                }
                buf.append(g(types[i]));
            }
        } else if (types.length > 0) {
            buf.append("..");
        }
        buf.append(')');
    }

    /** addThrows. */
    public void b(StringBuffer buf, Class[] types) {
        if (!includeModifiers || types == null || types.length == 0) {
            return;
        }
        buf.append(" throws ");
        for (int i = 0; i < types.length; i++) {
            if (i > 0) {
                buf.append(", ");
            }
            buf.append(g(types[i]));
        }
    }
}
