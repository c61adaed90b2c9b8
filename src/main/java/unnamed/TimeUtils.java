package unnamed;

/**
 * The current time for records: milliseconds since the epoch.
 */
public class TimeUtils {
    public static long now() {
        return System.currentTimeMillis();
    }
}
