package unnamed;

/**
 * Stands for Joda-Time's ISOChronology as Instant asks for it: the standard chronology, which
 * parses ISO-8601 text through Joda-Time's own parser.
 */
public final class Chronologies {

    private static final Chronology STANDARD = new Chronology() {
        @Override
        public Instant parseInstant(String text) {
            return new Instant(org.joda.time.Instant.parse(text).getMillis());
        }
    };

    private Chronologies() {
    }

    public static Chronology standard() {
        return STANDARD;
    }
}
