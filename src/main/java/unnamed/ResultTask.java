package unnamed;

/**
 * A task that carries one scanned value: run on a worker (TaskExecutor), it hands the value to
 * onCodeResult on the main thread, where screens may touch their views.
 */
public abstract class ResultTask<T> implements Runnable {
    private final T value;

    public ResultTask(T value) {
        this.value = value;
    }

    @Override
    public void run() {
        MainThreadPoster.post(new Runnable() {
            @Override
            public void run() {
                onCodeResult(value);
            }
        });
    }

    public abstract void onCodeResult(T value);
}
