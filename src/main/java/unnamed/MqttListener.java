package unnamed;

/** A message (its payload as text) that arrived on the MQTT connection. */
public interface MqttListener {
    void onMessage(String message);
}
