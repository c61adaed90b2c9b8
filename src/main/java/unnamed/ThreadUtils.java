package unnamed;

/** Runs state changes one after another on the main thread. */
public class ThreadUtils {
    public static void post(Runnable runnable) {
        MainThreadPoster.post(runnable);
    }
}
