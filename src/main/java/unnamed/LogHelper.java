package unnamed;

/**
 * Logging helper.
 */
public class LogHelper {

    /**
     * Logs a text message.
     * @param message the text to log
     */
    public static void log(String message) {
        // Null is passed as the first and last arguments, so only the message is supplied.
        SessionManager.getInstance().log(null, message, null);
    }
}
