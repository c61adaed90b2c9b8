package unnamed;

/**
 * The performance test session: init restores the session kept by an earlier run (its id in
 * ZmasPowerStore), which stays active until stopped.
 */
public class PowerSessionManager {
    private static final PowerSessionManager INSTANCE = new PowerSessionManager();
    private static final String KEY_SESSION = "session_id";
    private String sessionId;

    public static PowerSessionManager getInstance() {
        return INSTANCE;
    }

    public void init() {
        sessionId = ZmasPowerStore.getInstance().get(KEY_SESSION, String.class, null);
    }

    public String getSessionId() {
        return sessionId;
    }

    public boolean isSessionActive() {
        return sessionId != null;
    }
}
