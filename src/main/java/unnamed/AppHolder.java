package unnamed;

import android.app.Application;
import android.content.Context;

/**
 * Settings and state of the app's push client: whether push is on, the server timeout in seconds,
 * and (from init) the Application, debug logging and the test environment.
 */
public class AppHolder {
    private static final AppHolder INSTANCE = new AppHolder();
    private boolean enabled;
    private int timeout;
    private Application application;
    private boolean debug;
    private boolean testEnv;

    public static AppHolder getInstance() {
        return INSTANCE;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setTimeout(int seconds) {
        timeout = seconds;
    }

    public void init(Application application, boolean debug, boolean testEnv) {
        this.application = application;
        this.debug = debug;
        this.testEnv = testEnv;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getTimeout() {
        return timeout;
    }

    public Context getContext() {
        return application;
    }

    public boolean isTestEnv() {
        return testEnv;
    }
}
