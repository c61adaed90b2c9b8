package unnamed;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Stand-in for kotlin-stdlib's kotlin.jvm.internal.PropertyReference0Impl under its R8-obfuscated
 * name (za2), as the renamed copies ReflectiveCallableReference and KeyedValueHolder extend it:
 * a reference to a property of a receiver, read through the owner's getter. No job uses it.
 */
public abstract class za2 {
    public final Object receiver;
    public final Class owner;
    public final String name;
    public final String signature;
    public final int flags;

    public za2(Object receiver, Class owner, String name, String signature, int flags) {
        this.receiver = receiver;
        this.owner = owner;
        this.name = name;
        this.signature = signature;
        this.flags = flags;
    }

    public abstract pc2 computeReflected();

    /** Calls the getter the signature names ("getX()..." gives getX) on the receiver. */
    public Object get() {
        String getter = signature.substring(0, signature.indexOf('('));
        try {
            Method method = owner.getDeclaredMethod(getter);
            method.setAccessible(true);
            return method.invoke(Modifier.isStatic(method.getModifiers()) ? null : receiver);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot read property " + name, e);
        }
    }
}
