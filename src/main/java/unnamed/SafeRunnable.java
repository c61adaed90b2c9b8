package unnamed;

/**
 * A Runnable whose work may throw: what it throws is logged, not passed on.
 */
public abstract class SafeRunnable implements Runnable {
    @Override
    public final void run() {
        try {
            execute();
        } catch (Throwable t) {
            LogUtils.error("SafeRunnable: " + t);
        }
    }

    public abstract void execute() throws Throwable;
}
