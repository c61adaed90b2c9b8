package unnamed;

/**
 * The scan key and command codes of the device's profile, set by ScanController.applyProfile.
 */
public class ResultCodes {
    public static int g_session;
    public static int h_session;
    public static int scanno_on;
    public static int scanno_off;
    public static int channel_append;
    public static int scanop_on;
    public static int scanop_off;
    public static int scanop_default;
    public static int scanop_notice;
    public static int trackno_on;
    public static int trackno_off;
}
