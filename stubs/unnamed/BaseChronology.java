package unnamed;

import org.joda.time.DurationField;

/**
 * Stands for Joda-Time's BasicChronology (org.joda.time.chrono), which is package-private there:
 * the year arithmetic that BaseChronologyField delegates to.
 */
public abstract class BaseChronology {

    public abstract long getAverageMillisPerYear();

    public abstract int getMinYear();

    public abstract int getMaxYear();

    public abstract int getYear(long instant);

    public abstract long getYearMillis(int year);

    public abstract long setYear(long instant, int year);

    public abstract long getYearDifference(long minuendInstant, long subtrahendInstant);

    public abstract boolean isLeapYear(int year);

    public abstract DurationField days();
}
