/*
 * A property reference that carries a receiver, owner class, name, signature and an int flag, all
 * handed to PropertyReferenceAdapter; constructors without a receiver argument use
 * CallableReference.NO_RECEIVER.
 */
package unnamed;

public class MutablePropertyReference extends PropertyReferenceAdapter {
    public MutablePropertyReference(PropertyDeclaration property, String name, String signature) {
        // The owner comes from casting the declaration to PropertyImpl; the flag is 0 for an
        // ExtensionPropertyDeclaration and 1 otherwise.
        super(
            CallableReference.NO_RECEIVER,
            ((PropertyImpl) property).getOwner(),
            name,
            signature,
            (!(property instanceof ExtensionPropertyDeclaration) ? 1 : 0)
        );
    }

    public MutablePropertyReference(Class owner, String name, String signature, int accessFlag) {
        super(CallableReference.NO_RECEIVER, owner, name, signature, accessFlag);
    }

    public MutablePropertyReference(Object receiver, Class owner, String name, String signature, int flags) {
        super(receiver, owner, name, signature, flags);
    }

    @Override
    public Object get() {
        throw null;
    }

    public void set(Object value) {
        throw null;
    }
}
