package unnamed;

/**
 * The log test centre's writer: lines at info, warn and error level, and test lines of a module,
 * through ZmasLogger (logcat, records and file, each as its switch allows).
 */
public class LogWriter {
    private static final String MODULE = "ZMASLogger";

    public static void info(String msg) {
        ZmasLogger.getInstance().log(msg, MODULE, "SDK日志测试", 0);
    }

    public static void warn(String msg) {
        ZmasLogger.getInstance().log(msg, MODULE, "SDK日志测试", 1);
    }

    public static void error(String msg) {
        ZmasLogger.getInstance().log(msg, MODULE, "SDK日志测试", 2);
    }

    public static void writeTestLog(String msg, String module) {
        ZmasLogger.getInstance().log(msg, module, msg, 0);
    }
}
