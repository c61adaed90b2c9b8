/*
 * Adds no behavior of its own and only forwards its five constructor arguments to
 * ReflectiveCallableReference.
 */
package unnamed;

public class KeyedValueHolder extends ReflectiveCallableReference
{
    public KeyedValueHolder(Object s, Class field, String name, String desc, int asm) {
        super(s, field, name, desc, asm);
    }

}
