package com.brivitro.router;

/**
 * Told of a URL no route answered, when the client has no callback of its own.
 */
public interface GlobalRouterFoundListener {
    void notFound(String routerUrl, ZRouterClient client);
}
