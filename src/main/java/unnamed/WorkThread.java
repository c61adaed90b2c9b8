package unnamed;

import android.os.Handler;
import android.os.HandlerThread;

/** A named worker thread with its own looper. */
public class WorkThread {
    private final Handler handler;

    private WorkThread(String name) {
        HandlerThread thread = new HandlerThread(name);
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static WorkThread create(String name) {
        return new WorkThread(name);
    }

    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    public void postDelayed(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }

    public void removeCallbacks(Runnable runnable) {
        handler.removeCallbacks(runnable);
    }
}
