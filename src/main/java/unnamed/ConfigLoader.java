package unnamed;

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
        ZmasConfig.getInstance().apply(config);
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
