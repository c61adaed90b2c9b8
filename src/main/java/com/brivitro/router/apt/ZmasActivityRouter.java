package com.brivitro.router.apt;

import com.brivitro.framework.zmas.debug.ZDebugModuleActivity;
import com.brivitro.framework.zmas.router.logger.ZMASLoggerActivity;
import com.brivitro.framework.zmas.router.resource.ZMASResourceActivity;
import com.brivitro.framework.zmas.scan.ZMASScanActivity;
import com.brivitro.router.IRouter;
import com.brivitro.router.ZRouterManager;

/**
 * The @Router processor's registration of the zmas module's activities.
 */
public class ZmasActivityRouter implements IRouter {
    @Override
    public void injectActivity() {
        ZRouterManager.getInstance().injectActivity(ZDebugModuleActivity.ROUTER_URL, ZDebugModuleActivity.class);
        ZRouterManager.getInstance().injectActivity("http://com.brivitro.framework/zmas/logger/info", ZMASLoggerActivity.class);
        ZRouterManager.getInstance().injectActivity("http://com.brivitro.framework/zmas/resource/info", ZMASResourceActivity.class);
        ZRouterManager.getInstance().injectActivity("http://com.brivitro.framework/zmas/scan", ZMASScanActivity.class);
    }
}
