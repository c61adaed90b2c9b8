package unnamed;

import androidx.annotation.Nullable;

/**
 * Callers must handle a null label.
 */
public interface Labeled {
    /**
     * Returns a {@code String} label.
     */
    @Nullable String getLabel();
}
