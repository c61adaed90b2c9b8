package unnamed;

import java.io.Serializable;

import org.joda.convert.FromString;

public final class Instant
  extends BaseInstant
  implements ReadableInstant, Serializable {

  /** Serialization version */
  private static final long serialVersionUID = 741052353876488155L;

  static {
    new Instant();
  }

  /**
   * Creates an instance with a value of zero.
   */
  public Instant() {
    // Value zero, with chronology and zone passed as null for the base class to resolve.
    super(0L, null, null);
  }

  /**
   * Parses an instant from a string using the standard chronology.
   *
   * @param instant the text to parse
   * @return the parsed instant
   */
  @FromString
  public static Instant parse(String instant) {
    // Uses the standard chronology, and @FromString lets Joda-Convert build an Instant from text.
    return parseInChronology(instant, Chronologies.standard());
  }

  /**
   * Parses an instant from a string using the given chronology.
   *
   * @param instant the text to parse
   * @param chronology the chronology to use, not null
   * @return the parsed instant
   */
  public static Instant parseInChronology(String instant, Chronology chronology) {
    return chronology.parseInstant(instant);
  }

  /**
   * Creates an instance from the given object.
   *
   * @param value  the source value
   */
  public Instant(Object value) {
    // The base class decides which value types it accepts, and chronology and zone are passed as
    // null.
    super(value, null, null);
  }
}
