package unnamed;

/**
 * A task that carries one value to the thread it runs on (MainThreadPoster.post), where execute
 * gets it.
 */
public abstract class ValueTask<T> implements Runnable {
	private final T value;

	public ValueTask(T value) {
		this.value = value;
	}

	@Override
	public void run() {
		execute(value);
	}

	public abstract void execute(T value);
}
