package unnamed;

import android.content.Context;

import java.io.File;

/**
 * The app's storage root: of(context) remembers the application context and gives the task that
 * prepares the default folder; getDirectory is that folder's path (files copied or made by the
 * app go there).
 */
public class StorageDirectory {
    private static File defaultDir;

    public final StorageTask defaultTask;

    private StorageDirectory(Context context) {
        AppContextHolder.setContext(context);
        File base = context.getExternalFilesDir(null);
        defaultDir = new File(base != null ? base : context.getFilesDir(), "starKnight");
        defaultTask = new StorageTask(defaultDir);
    }

    public static StorageDirectory of(Context context) {
        return new StorageDirectory(context);
    }

    public StorageTask getDefault() {
        return defaultTask;
    }

    public static String getDirectory() {
        if (defaultDir == null) throw new IllegalStateException("StorageDirectory.of was not called");
        return defaultDir.getAbsolutePath();
    }

    public static Context getContext() {
        return AppContextHolder.getContext();
    }
}
