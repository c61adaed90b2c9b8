package com.brivitro.router;

import android.app.Activity;
import android.app.Application;

/**
 * The router's facade: starts it, opens URLs without a client, and plays the closing animation a
 * routed activity was opened with.
 */
public class ZRouter {

    public static void init(Application application) {
        ZRouterManager.getInstance().init(application);
    }

    public static boolean open(String routerUrl) {
        return ZRouterManager.getInstance().open(routerUrl, null);
    }

    public static boolean open(String routerUrl, ZRouterClient client) {
        return ZRouterManager.getInstance().open(routerUrl, client);
    }

    /**
     * Called after finish(): plays the exit pair that open put under ENCORE_ANIM_KEY.
     */
    public static void encoreAnim(Activity activity) {
        int[] anims = activity.getIntent().getIntArrayExtra(ZRouterManager.ENCORE_ANIM_KEY);
        if (anims != null && anims.length == 2) {
            activity.overridePendingTransition(anims[0], anims[1]);
        }
    }
}
