/*
 * Implements ZRouterApi for the router. getName reports "ZRouter" and init passes the application
 * to ZRouter.init. setConfigParameters does nothing, and every other method hands its arguments
 * straight to the interface's default body.
 */
package com.brivitro.router.original;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivitro.router.ZRouter;

import java.util.Map;

import unnamed.LoginCallback;
import unnamed.ObserverCallback;
import unnamed.OfflineResourceCallback;
import unnamed.RNCachePolicy;
import unnamed.ZRouterApi;

public class ZRouterOriginal implements ZRouterApi {

    @Override
    public String getName() {
        // Name that this implementation reports through the ZRouterApi interface.
        return "ZRouter";
    }

    @Override
    public void init(Application application, String config, int ignoreLevel) throws Throwable {
        // Only the application reaches ZRouter; config and ignoreLevel are not used here.
        ZRouter.init(application);
    }

    @Override
    public void login(LoginCallback loginCallback) throws Throwable {
        // ZRouterApi.super runs the interface's default body, so behaviour is the same as not
        // overriding this method.
        ZRouterApi.super.login(loginCallback);
    }

    @Override
    public void logout() throws Throwable {
        ZRouterApi.super.logout();
    }

    @Override
    public <T> T getValue(@NonNull String tag, @NonNull String dataKey, @Nullable T defaultValue) throws Throwable {
        // The result comes only from the interface default; this class holds no values of its own.
        return ZRouterApi.super.getValue(tag, dataKey, defaultValue);
    }

    @Override
    public <T> Object addObserver(@NonNull String tag, @NonNull String dataKey, @NonNull ObserverCallback<T> observerCallback) throws Throwable {
        return ZRouterApi.super.addObserver(tag, dataKey, observerCallback);
    }

    @Override
    public void removeObserver(@NonNull Object key) throws Throwable {
        ZRouterApi.super.removeObserver(key);
    }

    @Override
    public void registerOfflineLocalResource(String url, String downloadMd5, OfflineResourceCallback offlineResourceCallback) throws Throwable {
        ZRouterApi.super.registerOfflineLocalResource(url, downloadMd5, offlineResourceCallback);
    }

    @Override
    public void addRNCachePolicy(String routerUrl, RNCachePolicy cachePolicy, String cacheExpressionKey) throws Throwable {
        ZRouterApi.super.addRNCachePolicy(routerUrl, cachePolicy, cacheExpressionKey);
    }

    @Override
    public void prepareLoadBusinessBundle(@Nullable String routerUrl) throws Throwable {
        ZRouterApi.super.prepareLoadBusinessBundle(routerUrl);
    }

    /**
     * Empty body: the parameters are dropped and, unlike the other methods, the interface default
     * is not called.
     */
    @Override
    public void setConfigParameters(Map<String, Object> configParameters) throws Throwable {

    }

    @Override
    public void cacheReactHostWithAppKey(String appKey) throws Throwable {
        // Delegates to the interface default like the other pass-through methods.
        ZRouterApi.super.cacheReactHostWithAppKey(appKey);
    }
}
