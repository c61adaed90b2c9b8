/*
 * Immutable holder for a failure's throwable, an associated value and extra data.
 */
package unnamed;

public final class FailureInfo {
    public final Throwable throwable;
    public final Object extra;

    public FailureInfo(
            FailureSource value,
            Throwable throwable,
            Object value2,
            Object extra) {
        this.throwable = throwable;
        // The value field takes the third argument.
        this.value = value2;
        this.extra = extra;
    }

    public final Object value;
}
