package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Uploads the queued analytics events to the event collector (the upload host's "event"), once per
 * the config centre's timer period; a failed batch stays queued.
 */
public class EventUploader {
    private static final EventUploader INSTANCE = new EventUploader();
    private final List<Map<String, Object>> pending = new ArrayList<>();
    private boolean testMode;
    private ScheduledExecutorService scheduler;

    public static EventUploader getInstance() {
        return INSTANCE;
    }

    public void setTestMode(boolean testMode) {
        this.testMode = testMode;
    }

    public synchronized void add(Map<String, Object> event) {
        pending.add(event);
    }

    public void add(MonitorEvent event) {
        add(event.toMap());
    }

    public synchronized void start() {
        if (scheduler != null) return;
        scheduler = Executors.newSingleThreadScheduledExecutor();
        long period = RemoteConfig.getInstance().getTimerPeriod();
        scheduler.scheduleWithFixedDelay(this::uploadPending, period, period, TimeUnit.MILLISECONDS);
    }

    public void uploadPending() {
        List<Map<String, Object>> batch;
        synchronized (this) {
            batch = new ArrayList<>(pending);
        }
        if (batch.isEmpty()) return;
        if (HttpUtils.post(RemoteConfig.getInstance().getUploadHost() + "event", GsonUtils.toJson(batch)) != null) {
            synchronized (this) {
                pending.removeAll(batch);
            }
        }
    }
}
