package unnamed;

import android.app.Application;
import android.content.Context;

/**
 * Readies what the log and resource screens read when the app's start did not: the Application
 * holder and the disk cache.
 */
public class LoggerBootstrap {

    public static void init(Context context) {
        if (ApplicationHolder.getInstance().getApplication() == null) {
            ApplicationHolder.getInstance().setApplication((Application) context.getApplicationContext());
        }
        DiskCache.init(context);
    }

    /** init under the name the resource screen calls it by. */
    public static void start(Context context) {
        init(context);
    }
}
