package com.brivitro.router;

/**
 * Runs before every open that allows global intercepts; true stops the open.
 */
public interface GlobalRouterIntercept {
    boolean onIntercept(String routerUrl, ZRouterClient client);
}
