package com.brivitro.router.protocol;

import android.app.Activity;

import com.brivitro.router.ZRouterManager;

/**
 * An activity opened with _root=true is a root: the older activities are finished.
 */
public class RootRouterImpl {
    public static boolean isRoot(Activity activity) {
        return activity.getIntent() != null && activity.getIntent().getBooleanExtra(ZRouterManager.ROOT_KEY, false);
    }
}
