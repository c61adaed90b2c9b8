package unnamed;

/** The MQTT client's log: LogGate's. */
public class Log2 {
    public static void logDebug(String msg) {
        LogGate.logDebug(msg);
    }
}
