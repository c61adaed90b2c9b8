package unnamed;

import android.app.Activity;

/**
 * A page's name in timing records: its activity's class name.
 */
public class ActivityUtils {
    public static String getPageName(Activity activity) {
        return activity.getClass().getName();
    }
}
