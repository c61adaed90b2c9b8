/*
 * Date-time field that hands every read, write and leap query, along with the maximum value and
 * range field, to a BaseChronology and fixes only its own minimum at 1.
 */
package unnamed;

/**
 * 把各项取值委托给 BaseChronology 的日期时间字段，最小值固定为 1。
 */
public final class ChronologyFieldDelegate extends DelegatedDateTimeField {

    public final BaseChronology delegate;

    public ChronologyFieldDelegate(BaseChronology delegate, DateTimeZone zone) {
        super(DateTimeFieldType.getInstance(), zone);
        this.delegate = delegate;
    }

    @Override
    public int getLeapAmount(long instant) {
        return delegate.getLeapAmount(instant);
    }

    @Override
    public int getMinimumValue() {
        // The minimum is constant rather than delegated, so the delegate's own minimum is never
        // consulted by this field.
        return 1;
    }

    @Override
    public int getMaximumValue() {
        return delegate.getMaximumValue();
    }

    @Override
    public DateTimeZone getRangeDurationField() {
        return delegate.getRangeDurationField();
    }

    @Override
    public boolean isLeap(long instant) {
        return delegate.isLeap(instant);
    }

    @Override
    public int get(long instant) {
        return delegate.get(instant);
    }

    @Override
    public int set(long instant, int year) {
        return delegate.set(instant, year);
    }
}
