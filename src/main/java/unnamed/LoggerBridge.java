/*
 * Adapts LogSink's debug output to java.util.logging, writing each message at FINE level to the
 * logger named by the category.
 */
package unnamed;

import java.util.logging.Level;
import java.util.logging.Logger;

public class LoggerBridge extends LogSink {
    public Logger logger;

    public LoggerBridge(String category) {
        this.logger = Logger.getLogger(category);
    }

    @Override
    public void debug(String message) {
        logger.log(Level.FINE, message);
    }
}
