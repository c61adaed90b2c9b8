/*
 * Contract for receiving activity lifecycle events and app-level foreground and background changes
 * from AppActivityLifeCycleListener. Only onCreate and onDestroy must be implemented, and every
 * method may throw because the dispatcher catches and prints throwables.
 */
package com.brivitro.router.app.life;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface ActivityLifeCallbacks {

    void onCreate(@NonNull Activity activity, @Nullable Bundle savedInstanceState) throws Throwable;

    void onDestroy(@NonNull Activity activity) throws Throwable;

    default void onResume(@NonNull Activity activity) throws Throwable {
    }

    default void onPause(@NonNull Activity activity) throws Throwable {
    }

    default void onStart(@NonNull Activity activity) throws Throwable {
    }

    default void onStop(@NonNull Activity activity) throws Throwable {
    }

    default void onSaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) throws Throwable {
    }

    /**
     * Fires once per switch from background to foreground, with the activity being resumed.
     */
    default void onAppForeground(@NonNull Activity activity) throws Throwable {
    }

    default void onAppBackground(@NonNull Activity activity) throws Throwable {
    }
}
