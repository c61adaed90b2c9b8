package unnamed;

import java.io.BufferedInputStream;
import java.io.InputStream;

/**
 * Stand-in for Glide's RecyclableBufferedInputStream, under the name the renamed copy
 * StreamFetcher gives it: a buffered stream whose buffer comes from, and goes back to, a pool.
 * No job uses it.
 */
public class PooledBufferedInputStream extends BufferedInputStream {
    private final ByteArrayPool pool;

    public PooledBufferedInputStream(InputStream in, ByteArrayPool pool) {
        super(in, 1);
        this.pool = pool;
        this.buf = pool.get(64 * 1024);
    }

    /** Keeps the mark however far reading goes, up to what the buffer holds. */
    public synchronized void resetMarkLimit() {
        marklimit = buf.length;
    }

    public synchronized void release() {
        if (buf != null) {
            pool.put(buf);
            buf = null;
        }
    }
}
