/*
 * Emits only the last count items of the source, once it completes. TakeLastObserver is itself the
 * ArrayDeque buffer: onNext drops the oldest item when the deque already holds limit items, and
 * onComplete drains it downstream in arrival order. It is also the Disposable handed downstream,
 * and its volatile done flag records disposal so the drain can stop.
 */
package unnamed;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;

import java.util.ArrayDeque;

public final class TakeLastObservable<T> extends UpstreamObservable<T, T> {
    public final int count;

    public TakeLastObservable(ObservableSource<T> source, int count) {
        super(source);
        this.count = count;
    }

    @Override
    public void subscribeActual(Observer<? super T> t) {
        source.subscribe(new TakeLastObserver<T>(t, count));
    }

    public static final class TakeLastObserver<T> extends ArrayDeque<T> implements Observer<T>, Disposable {
        private static final long serialVersionUID = 7240042530241604978L;

        public final Observer<? super T> downstream;

        public final int limit;

        public Disposable upstream;

        public volatile boolean done;

        public TakeLastObserver(Observer<? super T> actual, int limit) {
            this.downstream = actual;
            this.limit = limit;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // validate rejects a second onSubscribe, keeping the first upstream.
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T t) {
            // With limit 2 and items a, b, c: when c arrives the size is 2, so a is polled and the
            // deque holds b, c.
            if (limit == size()) {
                poll();
            }
            offer(t);
        }

        @Override
        public void onError(Throwable t) {
            downstream.onError(t);
        }

        @Override
        public void onComplete() {
            Observer<? super T> a = downstream;

            // Checking done around each poll lets dispose stop the drain between items.
            while (!done) {
                T v = poll();
                // Null from poll means the deque is empty, since RxJava sources do not emit null
                // items.
                if (v == null) {
                    // If dispose ran after the last item, completion is not signalled.
                    if (!done) {
                        a.onComplete();
                        return;
                    }
                    break;
                }
                a.onNext(v);
            }
        }

        @Override
        public void dispose() {
            // The done check makes dispose act once, disposing upstream a single time.
            if (!done) {
                done = true;
                upstream.dispose();
            }
        }

        @Override
        public boolean isDisposed() {
            return done;
        }

    }

}
