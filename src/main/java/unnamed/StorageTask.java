package unnamed;

import java.io.File;

/**
 * Prepares one storage folder of the app: creates it when missing, reporting start, progress and
 * finish to the callback that is set (the work runs when the callback is set).
 */
public class StorageTask {
    public final File dir;

    public StorageTask(File dir) {
        this.dir = dir;
    }

    public boolean isReady() {
        return dir.isDirectory();
    }

    public void setCallback(StorageCallback callback) {
        callback.onStart();
        if (!dir.isDirectory() && !dir.mkdirs()) {
            LogUtils.logError("storage folder not created: " + dir);
        }
        callback.onProgress();
        callback.onFinish();
    }

    public interface StorageCallback {
        void onStart();

        void onProgress();

        void onFinish();
    }
}
