package unnamed;

/** The MQTT client's log: LogGate's. */
public class MqttLog {
    public static void logDebug(String msg) {
        LogGate.logDebug(msg);
    }
}
