package unnamed;

/**
 * The device's scan settings and its activation state (checkPassed, set by PeriodicChecker).
 */
public class DeviceConfig {
    public static int profileId;
    public static boolean hardwareFlag;
    public static boolean scanning;
    public static boolean switchEnabled;
    public static volatile boolean checkPassed;
}
