package unnamed;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import java.io.File;
import java.util.List;

/**
 * Stand-in for Glide's DecodeHelper (package-private in Glide), with the members the renamed copy
 * DiskCacheDataGenerator reads. No job uses it.
 */
public interface DataLoadHelper<T> {
    List<CacheKey> getCacheKeys();

    CacheKey getSignature();

    DiskCacheStore getDiskCache();

    List<ModelLoader<File, ?>> getModelLoaders(File file);

    int getWidth();

    int getHeight();

    Options getOptions();

    boolean hasLoadPath(Class<?> dataClass);

    Priority getPriority();

    /** Glide's DiskCache, as far as the generator reads it. */
    interface DiskCacheStore {
        File get(CacheKey key);
    }
}
