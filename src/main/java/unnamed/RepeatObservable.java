/*
 * Resubscribes to the source after each completion until it has run count times in total,
 * forwarding every item and the first error downstream. One SequentialDisposable, handed to the
 * observer, holds whichever upstream subscription is current, so disposing it stops further
 * rounds. RepeatObserver keeps the number of resubscriptions left and uses its AtomicInteger value
 * as a work-in-progress counter, so a source that completes synchronously inside subscribe loops
 * instead of recursing.
 */
package unnamed;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.SequentialDisposable;

import java.util.concurrent.atomic.AtomicInteger;

public final class RepeatObservable<T> extends UpstreamObservable<T, T> {

    public final long count;

    public RepeatObservable(ObservableSource<T> source, long count) {
        super(source);
        this.count = count;
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        SequentialDisposable sd = new SequentialDisposable();
        observer.onSubscribe(sd);

        long c = count;
        // remaining counts resubscriptions after the first run, so count 3 gives remaining 2 and
        // three runs in total; Long.MAX_VALUE repeats without limit.
        RepeatObserver<T> rs = new RepeatObserver<T>(observer, c == Long.MAX_VALUE ? Long.MAX_VALUE : c - 1, sd, source);
        rs.subscribeNext();
    }

    public static final class RepeatObserver<T> extends AtomicInteger implements Observer<T> {

        private static final long serialVersionUID = -7098360935104053232L;
        public final Observer<? super T> downstream;
        public final SequentialDisposable sd;
        public final ObservableSource<? extends T> source;

        public long remaining;

        public RepeatObserver(Observer<? super T> actual, long count, SequentialDisposable sd,
                       ObservableSource<? extends T> source) {
            this.downstream = actual;
            this.sd = sd;
            this.source = source;
            this.remaining = count;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // Each new round's subscription replaces the previous one in sd, so dispose always
            // reaches the current round.
            sd.replace(d);
        }

        @Override
        public void onNext(T value) {
            downstream.onNext(value);
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }

        @Override
        public void onComplete() {
            // Trace with remaining 2: successive completions see r = 2, 1, 0; the first two
            // resubscribe and the third completes downstream. Long.MAX_VALUE is never decremented.
            long r = remaining;
            if (r != Long.MAX_VALUE) {
                remaining = r - 1;
            }
            if (r != 0) {
                subscribeNext();
            } else {
                downstream.onComplete();
            }
        }

        public void subscribeNext() {
            // Only the caller that raises the counter from 0 runs the loop; a nested call from a
            // synchronous onComplete just increments it and returns.
            if (getAndIncrement() == 0) {
                int missed = 1;
                for (; ; ) {
                    if (sd.isDisposed()) {
                        return;
                    }

                    source.subscribe(this);

                    // A nonzero result means onComplete requested another round while subscribe
                    // was running, so the loop subscribes again.
                    missed = addAndGet(-missed);
                    if (missed == 0) {
                        break;
                    }
                }
            }
        }
    }
}
