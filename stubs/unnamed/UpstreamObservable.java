package unnamed;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

/**
 * Stands for RxJava 2's AbstractObservableWithUpstream (io.reactivex.internal.operators.observable),
 * which is package-private there: an Observable that keeps the source it subscribes to.
 */
public abstract class UpstreamObservable<T, U> extends Observable<U> {

    public final ObservableSource<T> source;

    public UpstreamObservable(ObservableSource<T> source) {
        this.source = source;
    }
}
