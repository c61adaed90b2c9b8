package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

/**
 * The app's log front. The Application sets the logger (LogFactory) when it is made and calls
 * init at start: debug lines then go out only in a debuggable build, warnings and errors always.
 */
public class LogManager {
    public static Logger logger;
    public static boolean debuggable;

    public static void init(Context context) {
        debuggable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void log(int level, String tag, String msg) {
        if (logger == null || (level < Log.WARN && !debuggable)) return;
        logger.log(level, tag, msg);
    }

    public interface Logger {
        void log(int level, String tag, String msg);
    }
}
