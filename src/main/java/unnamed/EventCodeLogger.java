package unnamed;

import android.util.Log;

/**
 * 事件日志：事件码、事件与内容写入Logcat
 */
public class EventCodeLogger {
    private static final EventCodeLogger INSTANCE = new EventCodeLogger();

    public static EventCodeLogger getInstance() {
        return INSTANCE;
    }

    public void log(int code, String event, String content) {
        Log.i("Logger5", code + " " + event + ": " + content);
    }
}
