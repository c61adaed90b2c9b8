package unnamed;

import android.util.Log;

/**
 * Debug logcat lines of the device and crash code, written only while enabled.
 */
public class DebugLog {
    public static boolean enabled;

    public static void log(String tag, String msg) {
        if (enabled) Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (enabled) Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        if (enabled) Log.w(tag, msg);
    }
}
