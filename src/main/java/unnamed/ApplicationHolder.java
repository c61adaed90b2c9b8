package unnamed;

import android.app.Application;
import android.content.Context;

/**
 * The Application as the SDK base sees it; ConfigLoader sets it at start.
 */
public class ApplicationHolder {
    private static final ApplicationHolder INSTANCE = new ApplicationHolder();
    private Application application;

    public static ApplicationHolder getInstance() {
        return INSTANCE;
    }

    public void setApplication(Application application) {
        this.application = application;
        for (ApplicationInitializer initializer : initializers) {
            initializers.remove(initializer);
            runInitializer(initializer);
        }
    }

    public Application getApplication() {
        return application;
    }

    public Context getContext() {
        return application;
    }

    /** The activity on top (ActivityStack's), or null when none is open. */
    public android.app.Activity getCurrentActivity() {
        return ActivityStack.currentActivity();
    }

    public android.app.Activity getTopActivity() {
        return ActivityStack.currentActivity();
    }

    public String getString(int resId, Object... args) {
        return application.getString(resId, args);
    }

    private final java.util.List<ApplicationInitializer> initializers = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** Runs the work now when the Application is set, else when it is. */
    public void addInitializer(ApplicationInitializer initializer) {
        if (application == null) {
            initializers.add(initializer);
        } else {
            runInitializer(initializer);
        }
    }

    private void runInitializer(ApplicationInitializer initializer) {
        try {
            initializer.initialize(application);
        } catch (Throwable t) {
            LogUtils.error("ApplicationHolder: " + t);
        }
    }
}
