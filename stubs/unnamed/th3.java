package unnamed;

/**
 * Stand-in for AspectJ's org.aspectj.lang.reflect.MethodSignature under its R8-obfuscated name
 * (th3), as the renamed copy MethodInfo implements it. No job uses it.
 */
public interface th3 {
}
