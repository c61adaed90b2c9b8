package unnamed;

import android.util.Log;

/**
 * 事件日志：事件码、事件与内容写入Logcat
 */
public class Logger5 {
    private static final Logger5 INSTANCE = new Logger5();

    public static Logger5 getInstance() {
        return INSTANCE;
    }

    public void log(int code, String event, String content) {
        Log.i("Logger5", code + " " + event + ": " + content);
    }
}
