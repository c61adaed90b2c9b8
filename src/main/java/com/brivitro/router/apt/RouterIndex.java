package com.brivitro.router.apt;

/**
 * What the @Router processor writes beside its registration classes: their names, for hosts where
 * ZRouterManager can't scan the APK's dex.
 */
public final class RouterIndex {
    public static final String[] CLASSES = {
            "com.brivitro.router.apt.ZmasActivityRouter",
            "com.brivitro.router.apt.ZmasHandlerRouter",
    };
}
