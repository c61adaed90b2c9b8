/*
 * An abstract callable reference whose constructor forwards owner, receiver class, name, signature
 * and flags to its superclass; invoke returns get(), and computeReflected returns eb2.g applied to
 * this.
 */
package unnamed;

public abstract class ReflectiveCallableReference extends za2 implements zc2 {
    public ReflectiveCallableReference(Object owner, Class dispatchReceiverClass, String name, String signature, int flags) {
        super(owner, dispatchReceiverClass, name, signature, flags);
    }

    @Override
    public pc2 computeReflected() {
        return eb2.g(this);
    }

    @Override
    public Object invoke() {
        return get();
    }

}
