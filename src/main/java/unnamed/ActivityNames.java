package unnamed;

import android.app.Activity;

/**
 * An activity's name in lifecycle logs: its class's simple name.
 */
public class ActivityNames {
    public static String nameOf(Activity activity) {
        return activity == null ? "null" : activity.getClass().getSimpleName();
    }
}
