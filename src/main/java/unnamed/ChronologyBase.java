/*
 * Declares, without implementing, a calendar-system contract. It has accessors for each date-time
 * field (TimeField) and for unit-sized duration fields (TimeUnitField). It also converts between
 * field values and millisecond longs, and handles time zones. Subclasses supply all behaviour; the
 * class itself holds no state and requires no call order.
 */
package unnamed;

public abstract class ChronologyBase {

    public abstract TimeZoneInfo getZoneInfo();

    public abstract TimeField getYearField();
    public abstract TimeField getMonthOfYearField();
    public abstract TimeField getDayOfMonthField();
    public abstract TimeField getHourOfDayField();
    public abstract TimeField getMinuteOfHourField();
    public abstract TimeField getSecondOfMinuteField();
    public abstract TimeField getMillisOfSecondField();
    public abstract TimeField getDayOfWeekField();
    public abstract TimeField getDayOfYearField();

    public abstract TimeField getEraField();

    /**
     * Turns a PartialDate plus a local millisecond value into an int array of field values; the
     * array's layout is left to each implementation.
     */
    public abstract int[] getFieldValues(PartialDate instant, long instantLocal);

    /**
     * Counterpart of getFieldValues that takes a start and an end millisecond value instead of a
     * single instant.
     */
    public abstract int[] getFieldValuesForInterval(PartialDate instant, long start, long end);

    /**
     * Returns a long millisecond offset for the given TimeValue at the given millisecond instant.
     */
    public abstract long getOffsetMillis(TimeValue zone, long millis);

    public abstract TimeUnitField getMonthOfYearZone();

    public abstract TimeUnitField getDayOfYearZone();

    public abstract TimeUnitField getDayOfWeekZone();

    public abstract TimeUnitField getHoursZone();

    public abstract TimeUnitField getSecondsZone();

    public abstract TimeUnitField getMillisZone();


    /**
     * Returns a ChronologyBase for the given TimeZoneInfo. Because the return type is the base
     * class, callers should use the returned object rather than assume this one changed.
     */
    public abstract ChronologyBase withZone(TimeZoneInfo zone);

    public abstract ChronologyBase withUtc();

    /**
     * Combines seven field values, from year down to millisecond of second, into one long
     * millisecond value.
     */
    public abstract long toMillis(int year, int monthOfYear, int dayOfMonth, int hour, int minuteOfHour, int secondOfMinute, int millisOfSecond);

    /**
     * Takes an existing millisecond value plus four time-of-day values and returns a new long
     * derived from them.
     */
    public abstract long setTimeOfDay(long ms, int hour, int minuteOfHour, int secondOfMinute, int millisOfSecond);

    public abstract TimeUnitField getYearZone();

    public abstract TimeField getMillisOfDayField();

    public abstract TimeField getSecondOfDayField();

    public abstract TimeField getMinuteOfDayField();

    public abstract TimeUnitField getMinutesZone();

    public abstract TimeField getCenturyField();

    public abstract TimeUnitField getCenturyZone();

    public abstract TimeField getYearOfCenturyField();

    public abstract TimeUnitField getCenturyOfEraZone();

    public abstract TimeField getCenturyOfEraField();

    public abstract TimeField getYearOfEraField();



    public abstract TimeField getWeekyearField();

    public abstract TimeUnitField getWeekyearZone();

    public abstract TimeField getHalfdayOfDayField();

    public abstract TimeUnitField getHalfdayZone();

    public abstract TimeField getWeekOfWeekyearField();

    public abstract TimeField getHourOfHalfdayField();

    public abstract TimeField getClockhourOfDayField();

    public abstract TimeField getClockhourOfHalfdayField();


}
