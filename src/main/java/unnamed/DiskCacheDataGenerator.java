/*
 * Serves a load from the disk data cache by trying each candidate key in turn. For each key it
 * looks up a cached file under that key plus the helper's signature, then tries the file's model
 * loaders in order until one yields a fetcher whose data class the helper can load. That fetcher
 * is started with this object as its callback, and its result or failure goes to the
 * FetcherCallback marked DATA_DISK_CACHE. Key and loader positions persist, so a later startNext
 * resumes with untried loaders before moving on.
 */
package unnamed;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.List;

/**
 * 按缓存 key 在磁盘缓存中查找文件，并用对应的 Loader 加载数据。
 */
public class DiskCacheDataGenerator implements DataFetcherGenerator, DataFetcher.DataCallback<Object> {

    // 数据加载 Loader
    public List<ModelLoader<File, ?>> modelLoaders;

    // 缓存文件
    public File cacheFile;

    // 所有待查找的缓存 key
    public final List<CacheKey> cacheKeys;
    public final DataLoadHelper<?> delegate;
    public final FetcherCallback callback;

    // 当前缓存 key 的下标
    public int sourceIndex = -1;
    public int modelLoaderIndex;

    // 当前被持有的 loadData
    public volatile ModelLoader.LoadData<?> loadData;

    public CacheKey currentKey;

    public DiskCacheDataGenerator(DataLoadHelper<?> helper, FetcherCallback cb) {
        this(helper.getCacheKeys(), helper, cb);
    }

    public DiskCacheDataGenerator(List<CacheKey> cacheKeys, DataLoadHelper<?> helper,
                           FetcherCallback cb) {
        this.cacheKeys = cacheKeys;
        this.delegate = helper;
        this.callback = cb;
    }

    @Override
    public boolean startNext() {
        // A miss leaves the old, exhausted loader list in place, so the loop keeps advancing; e.g.
        // keys [A, B] with no file for A: sourceIndex goes 0, 1, and B's file resets
        // modelLoaderIndex to 0.
        while (modelLoaders == null || !hasNextModelLoader()) {//没有模型
            sourceIndex++;
            if (sourceIndex >= cacheKeys.size()) {
                return false;
            }

            CacheKey sourceId = cacheKeys.get(sourceIndex);
            DataCacheKey originalKey = new DataCacheKey(sourceId, delegate.getSignature());
            //在磁盘缓存中查找该 key 对应的文件
            cacheFile = delegate.getDiskCache().get(originalKey);
            if (cacheFile != null) {//获取到缓存后
                this.currentKey = sourceId;
                this.modelLoaders = this.delegate.getModelLoaders(cacheFile);
                this.modelLoaderIndex = 0;
            }
        }

        boolean started = false;
        // Cleared so cancel cannot reach a fetcher from an earlier attempt.
        loadData = null;
        //依次尝试 Loader，直到有一个开始加载
        while (!started && hasNextModelLoader()) {
            ModelLoader<File, ?> modelLoader = modelLoaders.get(modelLoaderIndex++);
            loadData = modelLoader.buildLoadData(cacheFile, delegate.getWidth(), delegate.getHeight(), delegate.getOptions());
            // A loader may return null or a data type with no load path; both are skipped and the
            // next loader is tried.
            if (loadData != null && delegate.hasLoadPath(loadData.fetcher.getDataClass())) {
                started = true;
                //加载数据，数据一旦加载完成后立即调用DataCallback
                loadData.fetcher.loadData(delegate.getPriority(), this);
            }
        }
        return started;
    }

    @Override
    public void cancel() {
        // Reads the volatile field once so the null check and the cancel use the same object.
        ModelLoader.LoadData<?> local = loadData;
        if (local != null) {//不为null,就cancel
            local.fetcher.cancel();
        }
    }

    @Override
    public void onDataReady(Object data) {
        callback.onDataFetcherReady(currentKey, data, loadData.fetcher, DataSource.DATA_DISK_CACHE, currentKey);
    }


    @Override
    public void onLoadFailed(@NonNull Exception e) {
        callback.onDataFetcherFailed(currentKey, e, loadData.fetcher, DataSource.DATA_DISK_CACHE);
    }

    //是否还有未尝试的 Loader
    public final boolean hasNextModelLoader() {
        // Needs modelLoaders to be non-null; startNext ensures that before calling.
        return modelLoaderIndex < modelLoaders.size();
    }
}
