package unnamed;

import android.content.Context;

/**
 * Holds the application context for code that runs away from a component (services' workers,
 * singletons). The Application sets it first thing; getContext throws until then.
 */
public class AppContextHolder {
    private static Context context;

    public static void setContext(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static Context getContext() {
        if (context == null) throw new IllegalStateException("AppContextHolder: no context set");
        return context;
    }
}
