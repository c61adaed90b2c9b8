/*
 * Exposes the year of a BaseChronology as a Joda-Time year field. Reads, bounds and rounding all
 * delegate to the wrapped chronology's year lookup and year-start millis. add works out the target
 * year from get and writes it through setBounded, so arithmetic stays within the chronology's
 * min..max years.
 */
package unnamed;

import org.joda.time.DateTimeFieldType;
import org.joda.time.DurationField;
import org.joda.time.field.FieldUtils;
import org.joda.time.field.ImpreciseDateTimeField;

public class BaseChronologyField extends ImpreciseDateTimeField {

	public final BaseChronology wrappedField;

	public BaseChronologyField(BaseChronology wrappedField) {
		super(DateTimeFieldType.year(), wrappedField.getAverageMillisPerYear());
		this.wrappedField = wrappedField;
	}

	@Override
	public long set(long l, int i) {
		// Accepts one year beyond each end of the range, unlike setBounded, which rejects those
		// values.
		FieldUtils.verifyValueBounds(this, i, wrappedField.getMinYear() - 1, wrappedField.getMaxYear() + 1);
		return wrappedField.setYear(l, i);
	}

	@Override
	public long add(long l, long l1) {
		// safeToInt throws ArithmeticException when the amount does not fit an int.
		return add(l, FieldUtils.safeToInt(l1));
	}

	@Override
	public DurationField getRangeDurationField() {
		// A null range field tells Joda-Time that the year is not bounded by a larger unit.
		return null;
	}

	@Override
	public long getDifferenceAsLong(long l, long l1) {
		// The wrapped difference is always asked with the later instant first, and the sign is
		// restored afterwards, so swapping the arguments gives the negated count.
		if (l < l1) {
			return -wrappedField.getYearDifference(l1, l);
		} else {
			return wrappedField.getYearDifference(l, l1);
		}
	}

	@Override
	public long add(long l, int i) {
		if (i == 0) {
			return l;
		} else {
			// For example, year 2000 plus 5 sets year 2005; safeAdd throws on int overflow, and
			// setBounded throws if the sum leaves the min..max range.
			return setBounded(l, FieldUtils.safeAdd(get(l), i));
		}
	}

	@Override
	public int get(long l) {
		return wrappedField.getYear(l);
	}

	@Override
	public DurationField getLeapDurationField() {
		return wrappedField.days();
	}

	@Override
	public int getMaximumValue() {
		return wrappedField.getMaxYear();
	}

	@Override
	public int getMinimumValue() {
		return wrappedField.getMinYear();
	}

	@Override
	public boolean isLenient() {
		return false;
	}

	@Override
	public boolean isLeap(long l) {
		return wrappedField.isLeapYear(get(l));
	}

	@Override
	public long remainder(long l) {
		return l - roundFloor(l);
	}

	/**
	 * 向上取整：不在年份起点时取下一年的起始毫秒
	 */
	@Override
	public long roundCeiling(long l) {
		int index = get(l);
		// An instant exactly at a year start is its own ceiling; any later instant in that year
		// maps to the next year's start.
		if (l != this.wrappedField.getYearMillis(index)) {
			l = this.wrappedField.getYearMillis(index + 1);
		}
		return l;
	}

	/**
	 * 向下取整：取所在年份的起始毫秒
	 */
	@Override
	public long roundFloor(long l) {
		int index = get(l);
		return this.wrappedField.getYearMillis(index);
	}

	public long setBounded(long l, int i) {
		FieldUtils.verifyValueBounds(this, i, wrappedField.getMinYear(), wrappedField.getMaxYear());
		return wrappedField.setYear(l, i);
	}
}
