package com.brivitro.router.apt;

import com.brivitro.router.IRouterHandler;
import com.brivitro.router.ZRouterManager;

import unnamed.BugReportRouter;
import unnamed.CloseTaskRouter;

/**
 * The @Router processor's registration of the zmas module's handlers (the performance test's bug
 * report and close).
 */
public class ZmasHandlerRouter implements IRouterHandler {
    @Override
    public void injectHandler() {
        ZRouterManager.getInstance().injectHandler("https://zmas.brivitro.com/test/bugreport", BugReportRouter.class);
        ZRouterManager.getInstance().injectHandler("https://zmas.brivitro.com/test/close", CloseTaskRouter.class);
    }
}
