package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/**
 * Loads the app's settings into its SDK base at start: the Application and the RouteConfig.
 */
public class ConfigLoader {
    public static void load(Context context, RouteConfig config) {
        ApplicationHolder.getInstance().setApplication((Application) context.getApplicationContext());
        // lifecycle events for the page and app start render timers, which start with the deferred init
        AppLifecycleDispatcher.getInstance().register(ApplicationHolder.getInstance().getApplication());
        InitTaskManager.getInstance().addTask(new RenderTimeTracker()).addTask(new PageRenderTimer());
        // the page trail that crash reports carry
        AppLifecycleDispatcher.getInstance().addListener(new ActivityLifecycleListener() {
            @Override
            public void onCreate(Activity activity, android.os.Bundle savedInstanceState) {
                PagePathManager.getInstance().addPath(activity.getClass().getName());
                PagePathManager.getInstance().onActivityCreated(activity);
            }

            @Override
            public void onResume(Activity activity) {
                PagePathManager.getInstance().onActivityResumed(activity);
            }

            @Override
            public void onPause(Activity activity) {
                PagePathManager.getInstance().onActivityPaused(activity);
            }

            @Override
            public void onDestroy(Activity activity) {
                PagePathManager.getInstance().onActivityDestroyed(activity);
            }
        });
        ZmasConfig.getInstance().apply(config);
    }
}
