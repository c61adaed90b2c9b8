package unnamed;

/**
 * Where the device activation (licence) server is and what it last said: serverUrl is the setting
 * starknight.backend + "health/activation" when set; activated turns true only on the server's
 * "activated" reply.
 */
public class ActivationConfig {
    public static String serverUrl = System.getProperty("starknight.backend") == null ? ""
            : System.getProperty("starknight.backend") + "health/activation";
    public static volatile boolean activated;
}
