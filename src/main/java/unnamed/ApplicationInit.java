package unnamed;

import android.content.Context;

/**
 * The app's deferred start work, run once off the main thread by InitializeService: it runs the
 * start tasks queued in InitTaskManager.
 */
public class ApplicationInit {
    private static final ApplicationInit INSTANCE = new ApplicationInit();
    public boolean initialized;

    public static ApplicationInit getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        if (initialized) return;
        initialized = true;
        InitTaskManager.getInstance().runInitTasks();
    }
}
