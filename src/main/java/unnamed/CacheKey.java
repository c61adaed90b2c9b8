package unnamed;

import androidx.annotation.NonNull;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * A cache key that can be compared and written into a digest.
 */
public interface CacheKey {

    /**
     * Charset for turning string parts of a key into digest bytes.
     */
    Charset CHARSET_UTF8 = Charset.forName("UTF-8");

    /**
     * Return true if the cache key 와 object 이 동일한 key 를 대표하는지 판단
     *
     * @see Object#equals(Object)
     */
    @Override
    boolean equals(Object object);

    /**
     * Returns the hash code of the key
     *
     * @see Object#hashCode()
     */
    @Override
    int hashCode();

    /**
     * 주어진 digest 를 이 key 로 갱신
     *
     * @param digest 갱신할 digest
     */
    void updateDigest(@NonNull MessageDigest digest);
}
