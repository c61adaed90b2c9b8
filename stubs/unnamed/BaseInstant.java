package unnamed;

import org.joda.time.DateTimeZone;

/**
 * Stands for Joda-Time's BaseDateTime (the base of its instants) in the shape Instant extends: an
 * instant in milliseconds, made from a millisecond count or from any object Joda-Time's
 * converters take (a Date, Calendar, Long, ISO string, another instant).
 */
public abstract class BaseInstant {

    public final long millis;

    public BaseInstant(long millis, Chronology chronology, DateTimeZone zone) {
        this.millis = millis;
    }

    public BaseInstant(Object value, Chronology chronology, DateTimeZone zone) {
        this.millis = new org.joda.time.Instant(value).getMillis();
    }

    public long getMillis() {
        return millis;
    }
}
