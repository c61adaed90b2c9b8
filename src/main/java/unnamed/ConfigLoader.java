package unnamed;

import android.app.Application;
import android.content.Context;

/**
 * Loads the app's settings into its SDK base at start: the Application and the RouteConfig.
 */
public class ConfigLoader {
    public static void load(Context context, RouteConfig config) {
        ApplicationHolder.getInstance().setApplication((Application) context.getApplicationContext());
        ZmasConfig.getInstance().apply(config);
    }
}
