/*
 * Runs AppStatusClient.checkStatus on a Timer, first after one second and then every four hours,
 * and sets DeviceConfig.checkPassed once a check succeeds.
 */
package unnamed;

import android.content.Context;

import java.util.Timer;
import java.util.TimerTask;

public class PeriodicChecker {

    /**
     * 1000 * 60 * 60 * 4 = 14,400,000 ms, which is four hours and fits in an int.
     */
    private static final int interval = 1000 * 60 * 60 * 4;

    public Timer timer;
    public AppStatusClient checker;
    public Context context;
    public CheckTask task;
    public boolean started;

    public PeriodicChecker() {
        this.checker = new AppStatusClient();
        this.started = false;
        this.timer = new Timer();
    }

    public void start(Context context) {
        // The context is updated even when the checker has already started, so later runs use the
        // newest one; started keeps the task from being scheduled twice.
        this.context = context;
        if (started) {
            return;
        }
        task = new CheckTask();
        timer.schedule(task, 1000, interval);
        started = true;
    }

    public class CheckTask extends TimerTask {
        @Override
        public void run() {
            try {
                // checkPassed is only ever set to true here and never cleared; exceptions are
                // swallowed, which keeps the Timer thread alive for later runs.
                if (checker.checkStatus(context)) {
                    DeviceConfig.checkPassed = true;
                }
            } catch (Exception e) {
            }
        }

        @Override
        public boolean cancel() {
            return super.cancel();
        }
    }
}
