/*
 * Collects Throwables in an AtomicReference; addThrowable and terminate delegate to RxJava's
 * ExceptionHelper, which combines added errors and returns the collection on terminate.
 */
package unnamed;

import io.reactivex.internal.util.ExceptionHelper;

import java.util.concurrent.atomic.AtomicReference;

public final class ExceptionHolder extends AtomicReference<Throwable> {

    private static final long serialVersionUID = 3949248817947090603L;

    public boolean addThrowable(Throwable throwable) {
        return ExceptionHelper.addThrowable(this, throwable);
    }

    public Throwable terminate() {
        return ExceptionHelper.terminate(this);
    }

}
