package unnamed;

/**
 * Stands for Joda-Time's ReadableInstant as Instant implements it: an instant read as
 * milliseconds.
 */
public interface ReadableInstant {

    long getMillis();
}
