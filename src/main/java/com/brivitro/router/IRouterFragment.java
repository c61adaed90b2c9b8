package com.brivitro.router;

/**
 * Implemented by the registration classes made from @Router: init loads each and calls injectFragment, which
 * hands every fragment route to ZRouterManager.
 */
public interface IRouterFragment {
    void injectFragment();
}
