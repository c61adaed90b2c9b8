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
    }

    public Application getApplication() {
        return application;
    }

    public Context getContext() {
        return application;
    }

    public String getString(int resId, Object... args) {
        return application.getString(resId, args);
    }
}
