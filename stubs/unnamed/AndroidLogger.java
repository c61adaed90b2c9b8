package unnamed;

import android.util.Log;
import java.util.logging.Level;

/**
 * Stand-in for EventBus's Logger.AndroidLogger, under the name the renamed copy EventBusLogger uses:
 * logs to android.util.Log under a tag. No job uses it.
 */
public class AndroidLogger implements EventBusLogger {
    private final String tag;

    public AndroidLogger(String tag) {
        this.tag = tag;
    }

    public static boolean isAndroidLogAvailable() {
        try {
            Class.forName("android.util.Log");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    @Override
    public void log(Level level, String msg) {
        if (level != Level.OFF) {
            Log.println(priority(level), tag, msg);
        }
    }

    @Override
    public void logWithThrowable(Level level, String msg, Throwable th) {
        if (level != Level.OFF) {
            Log.println(priority(level), tag, msg + "\n" + Log.getStackTraceString(th));
        }
    }

    private int priority(Level level) {
        int value = level.intValue();
        if (value < 800) {
            return value < 500 ? Log.VERBOSE : Log.DEBUG;
        } else if (value < 900) {
            return Log.INFO;
        } else if (value < 1000) {
            return Log.WARN;
        }
        return Log.ERROR;
    }
}
