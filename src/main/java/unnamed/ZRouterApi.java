package unnamed;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

/**
 * The app's router adapter: a router implementation answers init and whichever of the rest it
 * serves; the defaults do nothing.
 */
public interface ZRouterApi {

    String getName();

    void init(Application application, String config, int ignoreLevel) throws Throwable;

    default void login(LoginCallback loginCallback) throws Throwable {
    }

    default void logout() throws Throwable {
    }

    default <T> T getValue(@NonNull String tag, @NonNull String dataKey, @Nullable T defaultValue) throws Throwable {
        return defaultValue;
    }

    default <T> Object addObserver(@NonNull String tag, @NonNull String dataKey, @NonNull ObserverCallback<T> observerCallback) throws Throwable {
        return null;
    }

    default void removeObserver(@NonNull Object key) throws Throwable {
    }

    default void registerOfflineLocalResource(String url, String downloadMd5, OfflineResourceCallback offlineResourceCallback) throws Throwable {
    }

    default void addRNCachePolicy(String routerUrl, RNCachePolicy cachePolicy, String cacheExpressionKey) throws Throwable {
    }

    default void prepareLoadBusinessBundle(@Nullable String routerUrl) throws Throwable {
    }

    void setConfigParameters(Map<String, Object> configParameters) throws Throwable;

    default void cacheReactHostWithAppKey(String appKey) throws Throwable {
    }
}
