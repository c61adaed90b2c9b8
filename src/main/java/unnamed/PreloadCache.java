/*
 * Downloads a URL into a local cache directory, naming the file by the MD5 of the URL, and reports
 * the file path to PreloadListener callbacks. A cached file is returned at once. Concurrent
 * requests for the same URL are coalesced, so only the first starts a network download. Later
 * requests queue in listenerMap and receive the same progress, error or success through dispatch.
 * A single shared instance is obtained through getInstance.
 */
package unnamed;

import com.brivitro.framework.network.ZNet;
import com.brivitro.framework.network.callback.DownLoadCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PreloadCache {

    /**
     * Set lazily by getInstance; it is not volatile.
     */
    public static PreloadCache instance;
    public final File cacheDir;
    /**
     * Keyed by the URL's MD5, it holds the listeners waiting on an in-flight download. The entry
     * is removed once an error or success is dispatched.
     */
    public final Map<String, List<PreloadListener>> listenerMap = new ConcurrentHashMap<>();

    public PreloadCache() {
        // The cache directory is created on construction, so download can write into it right
        // away.
        this.cacheDir = new File(ZmasConfig.getInstance().getRootDir(), "zmas/package/preload");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        LogUtils.info("Lego_ZMAS_ZPackage", "ZMAS资源缓存路径：" + cacheDir.getPath());
    }

    public static PreloadCache getInstance() {
        // Double-checked locking: the lock is taken only while no instance exists, and the second
        // check stops two threads from each constructing one.
        if (instance == null) {
            synchronized (PreloadCache.class) {
                if (instance == null) {
                    instance = new PreloadCache();
                }
            }
        }
        return instance;
    }

    public void load(String url, PreloadListener listener) {
        download(url, listener);
    }

    /**
     * Not synchronized itself; download calls it while holding this object's lock. It appends the
     * listener, null included, and returns the new count, so 1 means this is the first waiter for
     * that tag.
     */
    public final int addListener(String tag, PreloadListener listener) {
        List<PreloadListener> list = listenerMap.get(tag);
        if (list == null) {
            list = new ArrayList<>();
        }
        list.add(listener);
        listenerMap.put(tag, list);
        return list.size();
    }

    public final synchronized void download(String url, PreloadListener listener) {
        String md5 = Md5Utils.md5(url);
        LogUtils.debug("文件下载" + url + ",MD5：" + md5);

        // A null hash is reported to the listener as an error, and no download starts.
        if (md5 == null) {
            LogUtils.error("文件下载链接为空！！！");
            if (listener != null) {
                listener.onError(new Exception("加载链接为空"));
            }
            return;
        }

        File cacheFile = new File(cacheDir, md5);
        // A file named by the hash means an earlier download completed, so the path is reported
        // without any network call.
        if (cacheFile.exists()) {
            LogUtils.debug(url + "文件下载已存在，直接返回：" + cacheFile.getAbsolutePath());
            if (listener != null) {
                listener.onSuccess(cacheFile.getAbsolutePath());
            }
            return;
        }

        int size = addListener(md5, listener);
        // Two calls for the same URL before completion give sizes 1 and then 2. The second returns
        // here and is notified later by the first download's dispatch.
        if (size > 1) {
            LogUtils.debug(url + "文件下载中，请稍后...");
            return;
        }

        LogUtils.debug(url + "文件开始下载，请稍后...");
        final String path = this.cacheDir.getAbsolutePath();
        String tmpName = md5 + ".tmp";
        final File tmpFile = new File(path, tmpName);
        // Any leftover temporary file from an earlier attempt is deleted before the new download
        // starts.
        FileUtils.deleteIfExists(tmpFile);

        ZNet.downLoad().url(url).execute(new DownLoadCallBack(path, tmpName) {

            @Override
            public void onProgress(float progress, long total) {
                // Progress keeps the listener list in place, since more events follow.
                dispatch(md5, item -> item.onProgress(progress, total), false);
            }

            @Override
            public void onError(Exception e) {
                LogUtils.debug(url + "文件下载异常" + e.getMessage());
                dispatch(md5, item -> item.onError(e), true);
            }

            @Override
            public void onResponse(File file) {
                String filePath;
                //download success rename cacheName
                File cacheFile = new File(path, md5);
                // If the rename fails, listeners receive the downloaded file's own path instead of
                // the hash-named path.
                boolean result = file.renameTo(cacheFile);
                if (result) {
                    filePath = cacheFile.getAbsolutePath();
                } else {
                    filePath = file.getAbsolutePath();
                }

                if (result) {
                    FileUtils.deleteIfExists(tmpFile);
                }

                LogUtils.debug(url + "文件下载成功，缓存目录：" + filePath);
                dispatch(md5, item -> item.onSuccess(filePath), true);
            }
        });
    }

    /**
     * Copies the list and, when remove is true, drops the entry, all under the same lock that
     * download uses. Listeners run outside the lock on the copy, so requests arriving meanwhile do
     * not change this pass. After removal, a new request for the same tag starts a fresh download.
     * Null listeners are skipped.
     */
    public final void dispatch(String tag, ItemConsumer consumer, boolean remove) {
        List<PreloadListener> listeners;
        synchronized (this) {
            listeners = listenerMap.get(tag);
            if (listeners == null) {
                return;
            }
            listeners = new ArrayList<>(listeners);

            if (remove) {
                listenerMap.remove(tag);
            }
        }

        for (PreloadListener listener : listeners) {
            if (listener != null) {
                consumer.consume(listener);
            }
        }
    }

    public interface ItemConsumer {
        void consume(PreloadListener listener);
    }
}
