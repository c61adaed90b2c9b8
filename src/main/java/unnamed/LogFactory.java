package unnamed;

import android.util.Log;

/**
 * Makes the app's logger: lines go to logcat under the app's tag.
 */
public class LogFactory {
    public static LogManager.Logger create() {
        return (level, tag, msg) -> Log.println(level, "starKnight/" + tag, String.valueOf(msg));
    }
}
