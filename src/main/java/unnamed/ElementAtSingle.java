package unnamed;

/**
 * Emits the item found at a specified index in an observable sequence, or completes without an
 * item if the source sequence is shorter.
 *
 * @param <T> the value type
 */
public final class ElementAtSingle<T> extends Observable<T> implements SingleTransformer<T> {
    public final ObservableSource<T> source;

    public final long index;

    public ElementAtSingle(ObservableSource<T> source, long index) {
        this.source = source;
        this.index = index;
    }

    @Override
    public Single<T> toSingle() {
        return RxPlugins.onAssembly(new ObservableElementAt<>(source, index, null, false));
    }

    @Override
    public void subscribeActual(SingleObserver<? super T> s) {
        source.subscribe(new ElementAtObserver<>(s, index));
    }

    /**
     * Counts incoming items from 0. The item whose count equals index is emitted, and an index of
     * 0 takes the first item.
     */
    public static final class ElementAtObserver<T> implements Observer2<T>, Disposable {
        public final SingleObserver<? super T> downstream;

        public final long index;

        public Disposable upstream;

        public long count;

        public boolean done;

        public ElementAtObserver(SingleObserver<? super T> actual, long index) {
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
            // At the target index the upstream is disposed and done is set, so any later onNext or
            // onComplete is ignored.
            long c = count;
            if (c == index) {
                done = true;
                upstream.dispose();
                downstream.onSuccess(t);
                return;
            }
            count = c + 1;
        }

        @Override
        public void onError(Throwable t) {
            // The downstream has already terminated, so a late error goes to the global handler.
            if (done) {
                RxPlugins.onError(t);
            } else {
                done = true;
                downstream.onError(t);
            }
        }

        @Override
        public void onComplete() {
            // A source shorter than index+1 completes downstream without a value, not with an
            // error.
            if (!done) {
                done = true;
                downstream.onComplete();
            }
        }

        @Override
        public void dispose() {
            upstream.dispose();
        }
    }
}
