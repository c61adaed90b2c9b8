package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's monitoring session: it starts when the app's process starts; it reports the app's
 * start render time.
 */
public class SessionManager {
    private static final SessionManager INSTANCE = new SessionManager();
    private final long startTime = System.currentTimeMillis();
    private boolean testMode;
    private boolean started;

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    public void setTestMode(boolean testMode) {
        this.testMode = testMode;
    }

    /** The session runs from the app's start; started once. */
    public synchronized void start() {
        started = true;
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

    /** Reports the app's start render time to the upload host's "app_start" collector, off the caller's thread. */
    public void reportRenderTime(long duration) {
        Map<String, Object> body = new HashMap<>();
        body.put("appId", ZmasConfig.getInstance().getAppId());
        body.put("startTime", startTime);
        body.put("renderTime", duration);
        String json = JsonUtils2.toJson(body);
        new Thread(() -> HttpUtils.post(RemoteConfig.getInstance().getUploadHost() + "app_start", json), "session-report").start();
    }
}
