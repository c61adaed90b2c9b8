package com.brivitro.router.protocol;

/**
 * The pop layer's view of routing: the last URL a route answered, for a pop layer to match.
 */
public class PopLayerImpl {
    private static volatile String currentUrl;

    public static void url(String routerUrl) {
        currentUrl = routerUrl;
    }
}
