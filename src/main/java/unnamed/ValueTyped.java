/*
 * A member that exposes a value type plus nullable, const and static flags.
 */
package unnamed;

public interface ValueTyped extends Member {

    ValueType<?> getType();

    boolean isNullable();

    boolean isConst();

    boolean isStatic();

}
