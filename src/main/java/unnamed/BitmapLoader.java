package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Loads a bitmap for the viewer: the file is fetched (or found locally, or in the cache) by
 * ImageFileDownloader, then decoded; callbacks come on the downloader's (main) thread.
 */
public class BitmapLoader {
    private static final BitmapLoader INSTANCE = new BitmapLoader();

    public static BitmapLoader getInstance() {
        return INSTANCE;
    }

    public void loadImage(String url, final LoadCallback callback) {
        ImageFileDownloader.getInstance().loadImage(url, new ImageFileDownloader.DownloadCallback() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(String path) {
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                if (bitmap == null) {
                    callback.onError("decode failed: " + path);
                } else {
                    callback.onSuccess(bitmap);
                }
            }

            @Override
            public void onError(String error) {
                callback.onError(error);
            }

            @Override
            public void onProgress(float progress) {
                callback.onProgress(progress);
            }
        });
    }

    public interface LoadCallback {
        void onStart();

        void onSuccess(Bitmap bitmap);

        void onError(String error);

        void onProgress(float progress);
    }
}
