/*
 * Resolves an image URL to a local file path and returns it through a callback. loadImage tries
 * three sources in order: the key-indexed disk cache, then the URL read as a local path, then a
 * download. When the device is off Wi-Fi, a dialog asks the user before downloading. startDownload
 * saves into an imageviewer folder on external storage and records the result in the cache under
 * the same key.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.brivitro.framework.imageviewer.R;
import com.brivitro.framework.network.ZNet;
import com.brivitro.framework.network.callback.DownLoadCallBack;
import com.brivitro.framework.zdialog.ZTPDialog;

import java.io.File;

/**
 * 文件下载实现类
 */

public class ImageFileDownloader {

    /**
     * Eagerly created shared instance; the class keeps no state of its own.
     */
    public static ImageFileDownloader instance = new ImageFileDownloader();

    public static ImageFileDownloader getInstance() {
        return instance;
    }

    public void loadImage(String url, DownloadCallback callback) {
        // An empty key ends the call without invoking any callback method.
        final String key = UrlHelper.toKey(url);
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // 已经在缓存中
        if (DiskCache.contains(key)) {
            String path = DiskCache.getPath(key);
            File cacheFile = new File(path);
            // A cache entry whose file has been deleted is removed and the whole lookup is run
            // again; the rerun then falls through to the local-file or download path.
            if (!cacheFile.exists()) {
                DiskCache.remove(key);
                loadImage(url, callback);
            } else {
                callback.onSuccess(cacheFile.getPath());
            }
            return;
        }
        // 本地文件
        File file = new File(url);
        // A URL that is itself an existing file path is returned at once and cached under its key.
        if (file.exists()) {
            callback.onSuccess(file.getPath());
            DiskCache.put(key, file.getPath());
            return;
        }

        // The dialog uses the configured context, so that context must be set before a load made
        // off Wi-Fi.
        final Context context = ImageViewerConfig.getInstance().context;
        // 不是Wifi环境提示用户确认
        if (!WifiUtils.isWifi(context)) {
            ZTPDialog.Builder builder = new ZTPDialog.Builder(context);
            builder.setMessage(context.getResources().getString(R.string.tips_not_wifi));
            builder.setNegativeButton(context.getResources().getString(R.string.tips_not_wifi_cancel), new DialogView.DialogButtonListener() {
                @Override
                public void onClick(DialogView dialogView) {
                    dialogView.dismiss();
                    // Declining reports onError with "cancel" and downloads nothing.
                    callback.onError("cancel");
                }
            });
            builder.setPositiveButton(context.getResources().getString(R.string.tips_not_wifi_confirm), new DialogView.DialogButtonListener() {
                @Override
                public void onClick(DialogView dialogView) {
                    dialogView.dismiss();
                    startDownload(key, url, callback);
                }
            });
            builder.show();
            return;
        }
        startDownload(key, url, callback);
    }

    /**
     * onStart fires before the request. On success the path is cached before onSuccess, so the
     * next load of this URL hits the cache. Errors pass only the exception message, which can be
     * null.
     */
    public final void startDownload(final String key, final String url, final DownloadCallback callback) {
        callback.onStart();
        // The folder is handed to the download callback together with the key.
        String downLoadPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/imageviewer";
        ZNet.downLoad()
                .url(url)
                .execute(new DownLoadCallBack(downLoadPath, key) {
                    @Override
                    public void onError(Exception e) {
                        callback.onError(e.getMessage());
                    }

                    @Override
                    public void onResponse(File file) {
                        DiskCache.put(key, file.getPath());
                        callback.onSuccess(file.getPath());
                    }

                    /**
                     * 下载进度
                     */
                    @Override
                    public void onProgress(float progress, long total) {
                        callback.onProgress(progress);
                    }
                });
    }

    public interface DownloadCallback {
        /**
         * 开始
         */
        void onStart();

        /**
         * 结束
         */
        void onSuccess(String path);

        /**
         * 结束
         */
        void onError(String error);

        /**
         * 进度
         */
        void onProgress(float progress);
    }
}
