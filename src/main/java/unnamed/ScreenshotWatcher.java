package unnamed;

import android.os.Environment;
import android.os.FileObserver;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Watches the screenshots folder (Pictures/Screenshots) and hands each file written there to its
 * listeners; it starts with the first listener.
 */
public class ScreenshotWatcher {
    private static final ScreenshotWatcher INSTANCE = new ScreenshotWatcher();
    private final List<ThrowingStringCallback> listeners = new CopyOnWriteArrayList<>();
    FileObserver observer;

    public static ScreenshotWatcher getInstance() {
        return INSTANCE;
    }

    public static File getScreenshotDir() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Screenshots");
    }

    public synchronized void registerListener(ThrowingStringCallback listener) {
        listeners.add(listener);
        if (observer != null) return;
        File dir = getScreenshotDir();
        dir.mkdirs();
        observer = new FileObserver(dir, FileObserver.CLOSE_WRITE | FileObserver.MOVED_TO) {
            @Override
            public void onEvent(int event, String path) {
                if (path == null) return;
                for (ThrowingStringCallback l : listeners) {
                    try {
                        l.onResult2(new File(dir, path).getAbsolutePath());
                    } catch (Throwable t) {
                        LogUtils.error("Lego_ZMAS_ZFeedback", "screenshot listener: " + t);
                    }
                }
            }
        };
        observer.startWatching();
    }
}
