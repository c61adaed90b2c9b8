package unnamed;

import android.app.Application;
import android.content.Context;

/**
 * The app's deferred start work, run once off the main thread by InitializeService: it reads the
 * remote config, runs the start tasks queued in InitTaskManager (crash capture among them) and
 * starts the device activation check.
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
        DiskCache.init(context);
        // remote config from the config centre: its switches turn the health parts on and off
        RemoteConfig.getInstance().watchConfig(ZmasConfig.getInstance().getAppId());
        InitTaskManager.getInstance()
                .addTask(new CrashReportInitializer((Application) context.getApplicationContext(),
                        ZmasConfig.getInstance().isDevEnvironment() ? 0 : 2));
        InitTaskManager.getInstance().runInitTasks();
        // screenshots for feedback, while the config centre allows feedback
        if (RemoteConfig.getInstance().isFeedbackEnable()) {
            ScreenshotMonitor.getInstance().register();
        }
        // the device activation check, every 4 h
        new PeriodicChecker().start(context);
    }
}
