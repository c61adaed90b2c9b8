/*
 * Schedules runnables on the main thread through one lazily created shared handler.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

public class MainThreadPoster {
    public static @Nullable Handler mainHandler;

    public static void post(final Runnable run) {
        postDelayed(run, 0);
    }

    public static void postDelayed(final Runnable run, long delay) {
        // The class lock ensures that only one handler is created, even if the first posts come
        // from several threads.
        synchronized (MainThreadPoster.class) {
            if (mainHandler == null)
                mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.postDelayed(run, delay);
    }
}
