package unnamed;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;

/**
 * Stand-in for Glide's DataFetcherGenerator.FetcherReadyCallback (package-private in Glide), as
 * the renamed copy DiskCacheDataGenerator calls it. No job uses it.
 */
public interface FetcherCallback {
    void onDataFetcherReady(CacheKey sourceKey, Object data, DataFetcher<?> fetcher, DataSource dataSource, CacheKey attemptedKey);

    void onDataFetcherFailed(CacheKey attemptedKey, Exception e, DataFetcher<?> fetcher, DataSource dataSource);
}
