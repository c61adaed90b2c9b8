/*
 * Forwards each Android activity lifecycle event to a list of listeners and derives app-level
 * foreground and background events from those events. The dispatcher must be registered with the
 * Application before events arrive, and listeners may be added at any time. A resume marks the app
 * active and, if it was in the background, fires onAppForeground. A pause schedules a check 600 ms
 * later on the main thread, and onAppBackground fires only if no activity has resumed by then. For
 * example, switching activities within 600 ms keeps the app in the foreground, while pressing home
 * triggers the background event.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppLifecycleDispatcher implements Application.ActivityLifecycleCallbacks {

    public static AppLifecycleDispatcher instance;

    public static AppLifecycleDispatcher getInstance() {
        if (instance == null)
            instance = new AppLifecycleDispatcher();
        return instance;
    }

    /**
     * Copy-on-write, so a listener added during a dispatch does not disturb the loop, which keeps
     * iterating over its old snapshot.
     */
    public final List<ActivityLifecycleListener> listeners = new CopyOnWriteArrayList<>();

    public void addListener(ActivityLifecycleListener listener) {
        // Null listeners are ignored, so dispatch never calls into null.
        if (listener == null) {
            return;
        }
        listeners.add(listener);
    }

    public void register(Application application) {
        if (application != null) {
            application.registerActivityLifecycleCallbacks(this);
        }
    }

    public final Handler handler = new Handler(Looper.getMainLooper());
    public Runnable pendingBackgroundTask;
    /**
     * Starts false, so the very first resume reports a foreground switch.
     */
    public boolean isInForeground = false;

    /**
     * True between a pause and the next resume; the delayed background check reads it.
     */
    public boolean isPaused = true;

    // runs the callback once for each registered listener
    public final void dispatch(final LifecycleCallback callback) {
        try {
            // One callback object is reused, and its listener is set before each run so that each
            // run targets the current listener.
            for (final ActivityLifecycleListener cb : listeners) {
                callback.setListener(cb);
                callback.run();
            }
        } catch (Throwable th) {
            LogUtils.error("Lego_ZMAS_LifeCycle", "forEachError:" + th.getMessage());
        }
    }

    @Override
    public void onActivityCreated(@NonNull final Activity activity, @Nullable final Bundle savedInstanceState) {
        LogUtils.info("Lego_ZMAS_LifeCycle", ActivityNames.nameOf(activity) + "--onActivityCreated");
        dispatch(new LifecycleCallback() {
            @Override
            public void invoke(ActivityLifecycleListener cb) throws Throwable {
                cb.onCreate(activity, savedInstanceState);
            }
        });
    }

    @Override

    public void onActivityStarted(@NonNull final Activity activity) {
        LogUtils.info("Lego_ZMAS_LifeCycle", ActivityNames.nameOf(activity) + "--onActivityStarted");
        dispatch(new LifecycleCallback() {
            @Override
            public void invoke(ActivityLifecycleListener cb) throws Throwable {
                cb.onStart(activity);
            }
        });
    }

    @Override
    public void onActivityResumed(@NonNull final Activity activity) {
        LogUtils.info("Lego_ZMAS_LifeCycle", ActivityNames.nameOf(activity) + "--onActivityResumed");
        dispatch(new LifecycleCallback() {
            @Override
            public void invoke(ActivityLifecycleListener cb) throws Throwable {
                cb.onResume(activity);
            }
        });
        // State is updated after the resume callbacks, so listeners see onResume before
        // onAppForeground.
        isPaused = false;
        boolean wasBackground = !isInForeground;
        isInForeground = true;
        if (wasBackground) {
            LogUtils.info("Lego_ZMAS_LifeCycle", ActivityNames.nameOf(activity) + "--切换到前台");
            dispatch(new LifecycleCallback() {
                @Override
                public void invoke(ActivityLifecycleListener cb) throws Throwable {
                    cb.onAppForeground(activity);
                }
            });
        }
    }

    @Override
    public void onActivityPaused(@NonNull final Activity activity) {
        LogUtils.info("Lego_ZMAS_LifeCycle", ActivityNames.nameOf(activity) + "--onActivityPaused");
        dispatch(new LifecycleCallback() {
            @Override
            public void invoke(ActivityLifecycleListener cb) throws Throwable {
                cb.onPause(activity);
            }
        });
        isPaused = true;
        // Only one background check is pending at a time: a pause cancels the earlier check before
        // scheduling a new one bound to this activity.
        if (pendingBackgroundTask != null) {
            handler.removeCallbacks(pendingBackgroundTask);
        }
        handler.postDelayed(pendingBackgroundTask = () -> dispatchBackground(activity), 600);
    }

    @Override

    public void onActivityStopped(@NonNull final Activity activity) {
        LogUtils.info("Lego_ZMAS_LifeCycle", ActivityNames.nameOf(activity) + "--onActivityStopped");
        dispatch(new LifecycleCallback() {
            @Override
            public void invoke(ActivityLifecycleListener cb) throws Throwable {
                cb.onStop(activity);
            }
        });

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull final Activity activity, @NonNull final Bundle outState) {
        LogUtils.info("Lego_ZMAS_LifeCycle", ActivityNames.nameOf(activity) + "--onActivitySaveInstanceState");
        dispatch(new LifecycleCallback() {
            @Override
            public void invoke(ActivityLifecycleListener cb) throws Throwable {
                cb.onSaveInstanceState(activity, outState);
            }
        });
    }

    @Override

    public void onActivityDestroyed(@NonNull final Activity activity) {
        LogUtils.info("Lego_ZMAS_LifeCycle", ActivityNames.nameOf(activity) + "--onActivityDestroyed");
        dispatch(new LifecycleCallback() {
            @Override
            public void invoke(ActivityLifecycleListener cb) throws Throwable {
                cb.onDestroy(activity);
            }
        });
    }


    private void dispatchBackground(Activity activity) {

        // Both flags must hold: a resume within the 600 ms sets isPaused to false, and
        // isInForeground being false means the switch was already reported.
        if (isInForeground && isPaused) {
            isInForeground = false;
            LogUtils.info("Lego_ZMAS_LifeCycle", ActivityNames.nameOf(activity) + "--切换到后台");
            dispatch(new LifecycleCallback() {
                @Override
                public void invoke(ActivityLifecycleListener listener) throws Throwable {
                    listener.onAppBackground(activity);
                }
            });
        }
    }

}
