/*
 * Immutable holder pairing a value with a time and a non-null TimeUnit, equal to another Timed
 * when value, time and unit all match.
 */
package unnamed;

import io.reactivex.internal.functions.ObjectHelper;

import java.util.concurrent.TimeUnit;

public final class Timed<T> {
    public final T value;

    public final long time;

    public final TimeUnit unit;

    public Timed(T value, long time, TimeUnit unit) {
        this.value = value;
        this.time = time;
        // A null unit fails here with NullPointerException, so unit.hashCode below is always safe.
        this.unit = ObjectHelper.requireNonNull(unit, "unit is null");
    }

    public long time() {
        return time;
    }

    public T value() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Timed) {
            @SuppressWarnings("unchecked")
            Timed<T> d = (Timed<T>) o;
            // ObjectHelper.equals treats two null values as equal, so Timed objects with null
            // values can still match.
            return ObjectHelper.equals(this.value, d.value)
                    && time == d.time
                    && ObjectHelper.equals(this.unit, d.unit);
        }
        return false;
    }

    @Override
    public int hashCode() {
        T v = value;
        // A null value contributes 0 to the hash.
        int hash = (v != null ? v.hashCode() : 0);
        long time = this.time;
        // Folds the long time into an int by XOR with itself shifted right 31 bits, then
        // truncation; e.g. time 1 gives 1 ^ 0 = 1.
        hash = hash * 31 + (int) (time ^ (time >>> 31));
        hash = hash * 31 + unit.hashCode();
        return hash;
    }

    @Override
    public String toString() {
        return "Timed[time=" + time + ", unit=" + unit + ", value=" + value + "]";
    }
}
