package unnamed;

/**
 * The date helpers under the name the debug screens call them by (TimeFormatUtils does the work).
 */
public class DateUtils extends TimeFormatUtils {
}
