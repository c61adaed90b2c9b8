package com.brivitro.router;

/**
 * Implemented by the registration classes made from @Router: init loads each and calls injectHandler, which
 * hands every handler route to ZRouterManager.
 */
public interface IRouterHandler {
    void injectHandler();
}
