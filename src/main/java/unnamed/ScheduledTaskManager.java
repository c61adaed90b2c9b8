package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Runs the monitor's periodic tasks (the performance sample, PowerReporter) every report interval of
 * MonitorConfig (seconds; 60 when unset) once started, while a power session is active.
 */
public class ScheduledTaskManager {
    private static final ScheduledTaskManager INSTANCE = new ScheduledTaskManager();
    public final List<Runnable> tasks = new CopyOnWriteArrayList<>();
    private ScheduledExecutorService scheduler;

    public static ScheduledTaskManager getInstance() {
        return INSTANCE;
    }

    public ScheduledTaskManager addTask(Runnable task) {
        tasks.add(task);
        return this;
    }

    public synchronized void start() {
        if (scheduler != null) return;
        addTask(new PowerReporter());
        scheduler = Executors.newSingleThreadScheduledExecutor();
        int interval = MonitorConfig.getInstance().getReportInterval();
        long period = interval > 0 ? interval : 60;
        scheduler.scheduleWithFixedDelay(this::runTasks, period, period, TimeUnit.SECONDS);
    }

    public void runTasks() {
        if (!PowerSessionManager.getInstance().isSessionActive()) return;
        for (Runnable task : tasks) {
            try {
                task.run();
            } catch (Throwable t) {
                LogUtils.error("Lego_ZMAS_ZTest", "scheduled task error: " + t.getMessage());
            }
        }
    }
}
