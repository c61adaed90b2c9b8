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
    private long lastAdded;
    private String lastPath;

    public static ScreenshotObserver getInstance() {
        return INSTANCE;
    }

    public synchronized void start(Application context, ScreenshotCallback callback) {
        if (observer != null) return;
        lastAdded = System.currentTimeMillis() / 1000;
        observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                String path = latestImage(context, uri);
                if (path != null && path.toLowerCase().contains("screenshot")) {
                    long added = dateAdded(context, path);
                    if (added < lastAdded || path.equals(lastPath)) return;
                    lastAdded = added;
                    lastPath = path;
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

    private static long dateAdded(Application context, String path) {
        try (Cursor c = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATE_ADDED}, MediaStore.Images.Media.DATA + " = ?", new String[]{path}, null)) {
            return c != null && c.moveToFirst() ? c.getLong(0) : -1;
        } catch (Exception e) {
            return -1;
        }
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
