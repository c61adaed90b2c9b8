package unnamed;

import android.app.Activity;

/**
 * The app's monitoring session: it starts when the app's process starts (a StartItem event), and
 * records each stay in the foreground (a DurationInfo event, on going to the background) and the
 * app's start render time (a StartupInfo event), for EventUploader.
 */
public class SessionManager {
    private static final SessionManager INSTANCE = new SessionManager();
    private final long startTime = System.currentTimeMillis();
    private boolean testMode;
    private boolean started;
    private long foregroundTime = System.currentTimeMillis();

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    public void setTestMode(boolean testMode) {
        this.testMode = testMode;
    }

    /** The session runs from the app's start; started once. */
    public synchronized void start() {
        if (started) return;
        started = true;
        EventUploader.getInstance().add(new StartItem());
        AppLifecycleDispatcher.getInstance().addListener(new ActivityLifecycleListener() {
            @Override
            public void onAppForeground(Activity activity) {
                foregroundTime = System.currentTimeMillis();
            }

            @Override
            public void onAppBackground(Activity activity) {
                EventUploader.getInstance().add(new DurationInfo(System.currentTimeMillis() - foregroundTime));
            }
        });
    }

    public boolean isStarted() {
        return started;
    }

    public long getStartTime() {
        return startTime;
    }

    /** Logs a line of the session; the tag and the error may be null. */
    public void log(String tag, String message, Throwable error) {
        LogUtils.log(tag == null ? "session" : tag, error == null ? message : message + ": " + error);
    }

    /** Reports the app's start render time (ms) with the next events' upload. */
    public void reportRenderTime(long duration) {
        EventUploader.getInstance().add(new StartupInfo(duration));
    }
}
