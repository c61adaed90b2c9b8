package com.brivitro.router.log;

/**
 * Receives the router's log lines; status -1 is an error.
 */
public interface ZRouterLogInterface {
    void onLog(int status, String msg);
}
