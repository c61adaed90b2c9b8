package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the log records waiting for upload, oldest first.
 */
public class RealtimeLogger {
    private static final RealtimeLogger INSTANCE = new RealtimeLogger();
    private final List<TrackEntity> pending = new ArrayList<>();

    public static RealtimeLogger getInstance() {
        return INSTANCE;
    }

    public synchronized void insert(TrackEntity entity) {
        pending.add(entity);
    }

    public synchronized List<TrackEntity> takeAll() {
        List<TrackEntity> all = new ArrayList<>(pending);
        pending.clear();
        return all;
    }
}
