package unnamed;

/**
 * Stands for Joda-Time's Chronology as Instant calls it: the calendar system that parses an
 * instant from text.
 */
public abstract class Chronology {

    public abstract Instant parseInstant(String text);
}
