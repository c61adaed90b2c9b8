package unnamed;

/**
 * Stand-in for kotlin-stdlib's KCallable under its R8-obfuscated name (pc2): what a reference
 * resolves to. No job uses it.
 */
public interface pc2 {
}
