/*
 * Wraps an observable source as a Maybe that succeeds with the item at a zero-based index, or
 * completes empty if the source ends first. Subscribing hands the source an ElementAtObserver,
 * which counts items and, on reaching the index, disposes upstream and emits success. Errors and
 * completion are forwarded at most once, guarded by a done flag. When fused into an Observable
 * chain, the library's element-at operator is built instead.
 */
package unnamed;

import io.reactivex.Maybe;
import io.reactivex.MaybeObserver;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.fuseable.FuseToObservable;
import io.reactivex.internal.operators.observable.ObservableElementAt;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * Emits the item found at a specified index in an observable sequence, or completes without an
 * item if the source sequence is shorter.
 *
 * @param <T> the value type
 */
public final class ElementAtSingle<T> extends Maybe<T> implements FuseToObservable<T> {
    public final ObservableSource<T> source;

    public final long index;

    public ElementAtSingle(ObservableSource<T> source, long index) {
        this.source = source;
        this.index = index;
    }

    @Override
    public Observable<T> fuseToObservable() {
        // A null default and false mean a source shorter than the index completes without an item
        // and without an error.
        return RxJavaPlugins.onAssembly(new ObservableElementAt<>(source, index, null, false));
    }

    @Override
    public void subscribeActual(MaybeObserver<? super T> s) {
        source.subscribe(new ElementAtObserver<>(s, index));
    }

    public static final class ElementAtObserver<T> implements Observer<T>, Disposable {
        public final MaybeObserver<? super T> downstream;

        public final long index;

        public Disposable upstream;

        /**
         * Holds the index of the next item. For example, with index 2, items a and b raise count
         * to 2, and the third item c matches and is emitted.
         */
        public long count;

        public boolean done;

        public ElementAtObserver(MaybeObserver<? super T> actual, long index) {
            this.downstream = actual;
            this.index = index;
        }

        @Override
        public void onSubscribe(Disposable d) {
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;

                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T t) {
            if (done) {
                return;
            }
            long c = count;
            if (c == index) {
                // Setting done before disposing means a completion or error that upstream still
                // delivers is ignored or sent to the global handler.
                done = true;
                upstream.dispose();
                downstream.onSuccess(t);
                return;
            }
            count = c + 1;
        }

        @Override
        public void onError(Throwable t) {
            if (done) {
                // Downstream has already terminated, so a late error can only go to the plugin
                // error handler.
                RxJavaPlugins.onError(t);
            } else {
                done = true;
                downstream.onError(t);
            }
        }

        @Override
        public void onComplete() {
            if (!done) {
                done = true;
                downstream.onComplete();
            }
        }

        @Override
        public void dispose() {
            // Downstream receives this observer only after upstream has been set in onSubscribe.
            upstream.dispose();
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }
    }
}
