/*
 * Starts crash capture through CrashManager when init runs, with debug mode tied to the build
 * flavor index.
 */
package unnamed;

import android.app.Application;

public class CrashReportInitializer implements Initializer {

    public final Application application;
    public final boolean debugEnabled;

    public CrashReportInitializer(Application application, int currentFlavorIndex) {
        this.application = application;
        // Indices 0 and 1 enable debug; any other value, negatives included, disables it.
        debugEnabled = currentFlavorIndex == 0 || currentFlavorIndex == 1;
    }

    @Override
    public void init() throws Throwable {
        LogUtils.log("Crash捕获任务启动...");
        CrashManager.getInstance().init(application, debugEnabled);
    }
}
