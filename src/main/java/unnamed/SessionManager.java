package unnamed;

/**
 * The app's monitoring session: it starts when the app's process starts.
 */
public class SessionManager {
    private static final SessionManager INSTANCE = new SessionManager();
    private final long startTime = System.currentTimeMillis();

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    public long getStartTime() {
        return startTime;
    }
}
