package unnamed;

/**
 * Stand-in for kotlin-stdlib's KProperty0 under its R8-obfuscated name (zc2), as the renamed copy
 * ReflectiveCallableReference implements it. No job uses it.
 */
public interface zc2 {
    Object get();

    Object invoke();
}
