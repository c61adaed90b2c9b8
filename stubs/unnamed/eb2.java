package unnamed;

/**
 * Stand-in for kotlin-stdlib's kotlin.jvm.internal.Reflection under its R8-obfuscated name (eb2):
 * g is property0, which without kotlin-reflect resolves a reference to a plain KProperty0 of it.
 * No job uses it.
 */
public final class eb2 {
    private eb2() {
    }

    public static pc2 g(final za2 reference) {
        return new Resolved(reference);
    }

    /** A property resolved from its reference. */
    public static final class Resolved implements pc2 {
        public final za2 reference;

        Resolved(za2 reference) {
            this.reference = reference;
        }

        @Override
        public String toString() {
            return "property " + reference.name + " (Kotlin reflection is not available)";
        }
    }
}
