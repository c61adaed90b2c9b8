/*
 * Lets setFuture and dispose run in either order from different threads. The atomic value moves
 * from null to the real future or to one of two shared sentinel tasks, and whichever call comes
 * second does the cancelling.
 */
package unnamed;

import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.Functions;

import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicReference;

// Holds the Future of a scheduled task so that it can be cancelled on dispose.
public abstract class RunnableDisposable
        extends AtomicReference<Future<?>>
        implements Disposable {
    private static final long serialVersionUID = 1811839108042568751L;

    public static final FutureTask<Void> finishedTask = new FutureTask<Void>(Functions.EMPTY_RUNNABLE, null);

    public static final FutureTask<Void> disposedTask = new FutureTask<Void>(Functions.EMPTY_RUNNABLE, null);

    public final Runnable runnable;

    public Thread runner;

    public RunnableDisposable(Runnable runnable) {
        this.runnable = runnable;
    }

    public final void setFuture(Future<?> f) {
        // Loops again when compareAndSet fails because another thread, such as one calling
        // dispose, changed the value in between.
        for (;;) {
            Future<?> a = get();
            if (a == finishedTask) {
                break;
            }
            if (a == disposedTask) {
                // Asks for interruption only when the calling thread is not runner, so a task is
                // never interrupted by its own thread.
                f.cancel(runner != Thread.currentThread());
                break;
            }
            if (compareAndSet(a, f)) {
                break;
            }
        }
    }

    @Override
    public final void dispose() {
        Future<?> a = get();
        if (a != finishedTask && a != disposedTask) {
            if (compareAndSet(a, disposedTask)) {
                // Null means no future was set yet; setFuture will then find disposedTask and
                // cancel the future itself.
                if (a != null) {
                    a.cancel(runner != Thread.currentThread());
                }
            }
        }
    }
}
