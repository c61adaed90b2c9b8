/*
 * Wraps an InputStream in a PooledBufferedInputStream that is marked at construction, so callers
 * can rewind to the start and read it again. Factory builds one wrapper per stream, all sharing
 * one ByteArrayPool, and cleanup hands the pooled buffer back through release.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.io.InputStream;

public final class StreamFetcher implements Rewindable<InputStream> {
    public final PooledBufferedInputStream stream;

    public StreamFetcher(InputStream inputStream, ByteArrayPool byteArrayPool) {
        this.stream = new PooledBufferedInputStream(inputStream, byteArrayPool);
        // The mark limit is 5,242,880 bytes (5 MiB). Under the InputStream contract, reset may
        // fail once more than that has been read since the mark.
        this.stream.mark(5242880);
    }

    @Override
    public void cleanup() {
        this.stream.release();
    }

    public void resetMarkLimit() {
        this.stream.resetMarkLimit();
    }

    @NonNull
    @Override
    public InputStream rewindAndGet() throws IOException {
        // Returns to the mark set in the constructor, so every call yields the same stream
        // positioned at its start.
        this.stream.reset();
        return this.stream;
    }


    public static final class Factory implements Rewindable.Factory<InputStream> {
        public final ByteArrayPool byteArrayPool;

        public Factory(ByteArrayPool byteArrayPool) {
            this.byteArrayPool = byteArrayPool;
        }

        @NonNull
        @Override
        public Class<InputStream> getDataClass() {
            return InputStream.class;
        }

        @NonNull
        @Override
        public Rewindable<InputStream> build(InputStream data) {
            return new StreamFetcher(data, this.byteArrayPool);
        }
    }

}
