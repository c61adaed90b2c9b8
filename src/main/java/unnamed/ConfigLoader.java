package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.brivitro.framework.zmas.debug.ZDebugModuleActivity;
import com.brivitro.router.ZRouter;
import com.brivitro.router.original.ZRouterOriginal;

/**
 * Loads the app's settings into its SDK base at start: the Application and the RouteConfig; starts
 * the router.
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
        // ZNet's client (a debug build records its traffic for the network monitor) and the uploaders
        try {
            new NetworkModuleInitializer(new InitConfig(config.debug ? 0 : 2, config.debug, 60)).init();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // each page visit during a power session goes to its history and the monitor, by page name
        PageNameScanner.getInstance().startScan();
        ActivityTracker.register(context, activity -> {
            if (PowerSessionManager.getInstance().isSessionActive()) {
                new PagePowerReporter(activity.getClass().getName(), System.currentTimeMillis()).run();
            }
        });
        // the router (and its activity stack) starts here, on the adapter's init
        try {
            new ZRouterOriginal().init(ApplicationHolder.getInstance().getApplication(), config.appId, config.level);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // a debug build opens the debug menu when the device is shaken
        if (config.debug) {
            ShakeDetector.getInstance().addListener(() -> ZRouter.open(ZDebugModuleActivity.ROUTER_URL));
            ShakeDetector.getInstance().start();
        }
    }
}
