package unnamed;

import androidx.annotation.NonNull;
import java.security.MessageDigest;

/**
 * Stand-in for Glide's DataCacheKey (package-private in Glide): a source key and a signature,
 * digested in that order. Used by the renamed copy DiskCacheDataGenerator; no job uses it.
 */
public final class DataCacheKey implements CacheKey {
    private final CacheKey sourceKey;
    private final CacheKey signature;

    public DataCacheKey(CacheKey sourceKey, CacheKey signature) {
        this.sourceKey = sourceKey;
        this.signature = signature;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof DataCacheKey) {
            DataCacheKey other = (DataCacheKey) o;
            return sourceKey.equals(other.sourceKey) && signature.equals(other.signature);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return 31 * sourceKey.hashCode() + signature.hashCode();
    }

    @Override
    public void updateDigest(@NonNull MessageDigest digest) {
        sourceKey.updateDigest(digest);
        signature.updateDigest(digest);
    }
}
