package unnamed;

import android.content.Context;

/**
 * Turns the SDK base's log outputs on for the log test screens: records for realtime upload
 * (cat) and the daily log file.
 */
public class LogSetup {

    public static void setupCat(Context context) {
        ZmasConfig.getInstance().setReportEnabled(true);
    }

    public static void setupFile(Context context) {
        ZmasConfig.getInstance().setUploadEnabled(true);
    }

    /** The cat setup under the name the resource screen calls it by. */
    public static void init(Context context) {
        setupCat(context);
    }

    /** The file setup under the name the resource screen calls it by. */
    public static void setup(Context context) {
        setupFile(context);
    }
}
