/*
 * Defines a two-method logging interface and chooses an implementation at runtime.
 * LoggerFactory.create returns an AndroidLogger tagged "EventBus" when Android logging is reported
 * available and a main looper can be obtained. Otherwise it returns a ConsoleLogger that writes to
 * standard output.
 */
package unnamed;

import android.os.Looper;

import java.util.logging.Level;

/**
 * Interface to the logging used by EventBus (and potentially other classes).
 */
public interface EventBusLogger {

    void log(Level level, String msg);

    void logWithThrowable(Level level, String msg, Throwable th);

    class LoggerFactory {

        public static EventBusLogger create() {
            // Try Android
            if (AndroidLogger.isAndroidLogAvailable() && getMainLooper() != null) {
                return new AndroidLogger("EventBus");
            }

            // Console fallback
            return new ConsoleLogger();
        }

        /**
         * Returns null instead of propagating a RuntimeException from Looper.getMainLooper, so
         * create falls back to the console logger when that call throws.
         */
        public static Object getMainLooper() {
            try {
                return Looper.getMainLooper();
            } catch (RuntimeException e) {
                return null;
            }
        }

    }

    /**
     * Plain console logging, can't get much simpler.
     */
    class ConsoleLogger implements EventBusLogger {

        @Override
        public void log(Level level, String msg) {
            System.out.println("[" + level + "] " + msg);
        }

        @Override
        public void logWithThrowable(Level level, String msg, Throwable th) {
            System.out.println("[" + level + "] " + msg);
            th.printStackTrace(System.out);
        }
    }
}
