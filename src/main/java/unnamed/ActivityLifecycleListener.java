package unnamed;

import android.app.Activity;
import android.os.Bundle;

/**
 * What AppLifecycleDispatcher tells its listeners: each activity's lifecycle, and the app going to
 * the foreground or background. Listeners override only what they need.
 */
public interface ActivityLifecycleListener {
    default void onCreate(Activity activity, Bundle savedInstanceState) throws Throwable {
    }

    default void onStart(Activity activity) throws Throwable {
    }

    default void onResume(Activity activity) throws Throwable {
    }

    default void onAppForeground(Activity activity) throws Throwable {
    }

    default void onPause(Activity activity) throws Throwable {
    }

    default void onStop(Activity activity) throws Throwable {
    }

    default void onSaveInstanceState(Activity activity, Bundle outState) throws Throwable {
    }

    default void onDestroy(Activity activity) throws Throwable {
    }

    default void onAppBackground(Activity activity) throws Throwable {
    }
}
