package unnamed;

import java.io.Serializable;

/**
 * Abstract base with a shared empty instance.
 */
public abstract class EmptyBase extends ValueBase implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Shared empty instance. It is an anonymous subclass because EmptyBase is abstract.
     */
    public static final EmptyBase EMPTY = new EmptyBase() {
        private static final long serialVersionUID = 1L;
    };
}
