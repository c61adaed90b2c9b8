package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

/**
 * Status bar helper of the picker's and the resource browser's screens (colour, transparency and
 * dark text), and the switches of the SDK base's log outputs for the log test screens: records for
 * realtime upload (cat) and the daily log file.
 */
public class LogSetup {

    public static void setupCat(Context context) {
        ZmasConfig.getInstance().setReportEnabled(true);
    }

    public static void setupFile(Context context) {
        ZmasConfig.getInstance().setUploadEnabled(true);
    }

    /** The cat (realtime records) setup under the name the feedback screen calls it by. */
    public static void setupLogger(Context context) {
        setupCat(context);
    }

    /** The file setup under the name the feedback screen calls it by. */
    public static void setupCrashHandler(Context context) {
        setupFile(context);
    }

    /** The file setup under the name the resource screens call it by. */
    public static void setup(Context context) {
        setupFile(context);
    }

    /**
     * Lets the window draw the status bar's background.
     */
    public static void init(Activity activity) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    }

    /**
     * Dark status bar text, for the light screens.
     */
    public static void apply(Activity activity) {
        setStatusBarDarkText(activity);
    }

    public static void setColor(Activity activity, int colorRes) {
        setStatusBarColor(activity, colorRes);
    }

    public static void setStatusBarColor(Activity activity, int colorRes) {
        activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, colorRes));
    }

    /**
     * Content is laid out under a transparent status bar.
     */
    public static void setStatusBarTransparent(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        activity.getWindow().setStatusBarColor(0);
    }

    public static void setStatusBarDarkText(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * Undoes setStatusBarTransparent: content starts below the status bar again.
     */
    public static void resetStatusBar(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE));
    }

    public static int getStatusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
