package com.brivitro.router;

import android.os.Bundle;

import androidx.core.app.ActivityOptionsCompat;

import java.util.Map;

/**
 * What a caller hands to open besides the URL: typed params, a bundle, callback method names,
 * animations, options, its callback, and whether the global intercepts and not-found listener apply.
 */
public class ZRouterClient {
    private boolean globalIntercept = true;
    private boolean globalFoundListener = true;
    private RouterCallback routerCallback;
    private Map<String, Object> params;
    private String[] activityCallBackMethods;
    private Bundle dataBundle;
    private int[] transitionAnim;
    private int[] encoreAnim;
    private ActivityOptionsCompat options;

    public boolean isGlobalIntercept() {
        return globalIntercept;
    }

    public ZRouterClient setGlobalIntercept(boolean globalIntercept) {
        this.globalIntercept = globalIntercept;
        return this;
    }

    public boolean isGlobalFoundListener() {
        return globalFoundListener;
    }

    public ZRouterClient setGlobalFoundListener(boolean globalFoundListener) {
        this.globalFoundListener = globalFoundListener;
        return this;
    }

    public RouterCallback getRouterCallback() {
        return routerCallback;
    }

    public ZRouterClient setRouterCallback(RouterCallback routerCallback) {
        this.routerCallback = routerCallback;
        return this;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public ZRouterClient setParams(Map<String, Object> params) {
        this.params = params;
        return this;
    }

    public String[] getActivityCallBackMethods() {
        return activityCallBackMethods;
    }

    public ZRouterClient setActivityCallBackMethods(String... activityCallBackMethods) {
        this.activityCallBackMethods = activityCallBackMethods;
        return this;
    }

    public Bundle getDataBundle() {
        return dataBundle;
    }

    public ZRouterClient setDataBundle(Bundle dataBundle) {
        this.dataBundle = dataBundle;
        return this;
    }

    public int[] getTransitionAnim() {
        return transitionAnim;
    }

    public ZRouterClient setTransitionAnim(int enter, int exit) {
        this.transitionAnim = new int[]{enter, exit};
        return this;
    }

    public int[] getEncoreAnim() {
        return encoreAnim;
    }

    public ZRouterClient setEncoreAnim(int enter, int exit) {
        this.encoreAnim = new int[]{enter, exit};
        return this;
    }

    public ActivityOptionsCompat getOptions() {
        return options;
    }

    public ZRouterClient setOptions(ActivityOptionsCompat options) {
        this.options = options;
        return this;
    }
}
