package unnamed;

import android.app.Application;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

/**
 * Watches the media store's images and hands each new image whose path names a screenshot to its
 * callback.
 */
public class ScreenshotObserver {
    private static final ScreenshotObserver INSTANCE = new ScreenshotObserver();
    private ContentObserver observer;

    public static ScreenshotObserver getInstance() {
        return INSTANCE;
    }

    public synchronized void start(Application context, ScreenshotCallback callback) {
        if (observer != null) return;
        observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                String path = latestImage(context, uri);
                if (path != null && path.toLowerCase().contains("screenshot")) {
                    try {
                        callback.onResult(path);
                    } catch (Throwable t) {
                        LogUtils.error("Lego_ZMAS_ZFeedback", "screenshot callback: " + t);
                    }
                }
            }
        };
        context.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
    }

    private static String latestImage(Application context, Uri uri) {
        try (Cursor c = context.getContentResolver().query(uri == null ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : uri,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            return c != null && c.moveToFirst() ? c.getString(0) : null;
        } catch (Exception e) {
            return null;
        }
    }
}
