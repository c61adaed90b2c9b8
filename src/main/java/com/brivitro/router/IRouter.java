package com.brivitro.router;

/**
 * Implemented by the registration classes made from @Router: init loads each and calls injectActivity, which
 * hands every activity route to ZRouterManager.
 */
public interface IRouter {
    void injectActivity();
}
