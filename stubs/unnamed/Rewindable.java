package unnamed;

import androidx.annotation.NonNull;
import java.io.IOException;

/**
 * Stand-in for Glide's DataRewinder, under the name the renamed copy StreamFetcher gives it.
 * No job uses it.
 */
public interface Rewindable<T> {
    @NonNull
    T rewindAndGet() throws IOException;

    void cleanup();

    interface Factory<T> {
        @NonNull
        Rewindable<T> build(@NonNull T data);

        @NonNull
        Class<T> getDataClass();
    }
}
