package unnamed;

/**
 * One lifecycle event that AppLifecycleDispatcher hands to each listener in turn.
 */
public abstract class LifecycleCallback {
    private ActivityLifecycleListener listener;

    public void setListener(ActivityLifecycleListener listener) {
        this.listener = listener;
    }

    public void run() throws Throwable {
        invoke(listener);
    }

    public abstract void invoke(ActivityLifecycleListener listener) throws Throwable;
}
