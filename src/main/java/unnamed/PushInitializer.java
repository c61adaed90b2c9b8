package unnamed;

import android.app.Application;
import android.content.Context;

/**
 * Entry of the app's push at start: it keeps the Application that push registration (PushHelper,
 * which picks the phone maker's push channel) is made with.
 */
public class PushInitializer {
    public static Application application;

    public static void init(Context context) {
        application = (Application) context.getApplicationContext();
    }
}
