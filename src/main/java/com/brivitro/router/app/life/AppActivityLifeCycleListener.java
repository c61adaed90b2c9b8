/*
 * Receives lifecycle events for every activity in the application and passes each one to the
 * registered ActivityLifeCallbacks in registration order. It also works out whether the app is in
 * the foreground. A resume that follows a background state reports onAppForeground. A pause posts
 * a delayed check to the main looper, and that check reports onAppBackground only if no resume
 * arrived in the meantime. The foreground and paused flags are shared between the lifecycle
 * methods and that delayed check.
 */
package com.brivitro.router.app.life;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppActivityLifeCycleListener implements Application.ActivityLifecycleCallbacks {

    /**
     * Created lazily on the first getInstance call, with no locking.
     */
    private static AppActivityLifeCycleListener mInstance;
    /**
     * Milliseconds a pause must last without a following resume before the app counts as
     * backgrounded; moving between two activities of the app resumes the next one within this
     * window.
     */
    private static final long CHECK_DELAY = 600;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * foreground starts false so the first resume reports onAppForeground; paused starts true.
     */
    private boolean foreground = false, paused = true;
    /**
     * Copy-on-write, so a listener may add or remove listeners while a dispatch is iterating.
     */
    private final List<ActivityLifeCallbacks> activityLifeCallbacksList = new CopyOnWriteArrayList<>();
    /**
     * Most recently posted background check, kept so that the next pause can cancel it.
     */
    private Runnable check;

    public static AppActivityLifeCycleListener getInstance() {
        if (mInstance == null) {
            mInstance = new AppActivityLifeCycleListener();
        }
        return mInstance;
    }

    private AppActivityLifeCycleListener() {
    }

    public void addListener(ActivityLifeCallbacks activityLifeCallbacks) {
        // Null is ignored; a listener added twice receives each event twice.
        if (activityLifeCallbacks == null) return;
        activityLifeCallbacksList.add(activityLifeCallbacks);
    }

    public void removeListener(ActivityLifeCallbacks activityLifeCallbacks) {
        activityLifeCallbacksList.remove(activityLifeCallbacks);
    }

    /**
     * Must run before any events can arrive; a null application leaves nothing registered.
     */
    public void init(Application application) {
        if (application != null) {
            application.registerActivityLifecycleCallbacks(this);
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        forEachCallbacks(new ActivityLifeRunnable() {
            @Override
            public void onActivityLifeRunnable(ActivityLifeCallbacks activityLifeCallbacks) throws Throwable {
                activityLifeCallbacks.onCreate(activity, savedInstanceState);
            }
        });
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        forEachCallbacks(new ActivityLifeRunnable() {
            @Override
            public void onActivityLifeRunnable(ActivityLifeCallbacks activityLifeCallbacks) throws Throwable {
                activityLifeCallbacks.onDestroy(activity);
            }
        });
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        forEachCallbacks(new ActivityLifeRunnable() {
            @Override
            public void onActivityLifeRunnable(ActivityLifeCallbacks activityLifeCallbacks) throws Throwable {
                activityLifeCallbacks.onPause(activity);
            }
        });
        paused = true;
        // Only the latest pause may decide: pause A, then resume B 100 ms later sets paused false,
        // so the check running at 600 ms does nothing.
        if (check != null) {
            mainHandler.removeCallbacks(check);
        }
        mainHandler.postDelayed(check = () -> {
            // paused false means a resume came in after this pause; foreground false means the
            // background was already reported.
            if (foreground && paused) {
                foreground = false;
                forEachCallbacks(new ActivityLifeRunnable() {
                    @Override
                    public void onActivityLifeRunnable(ActivityLifeCallbacks activityLifeCallbacks) throws Throwable {
                        // Passes the activity whose pause posted this check.
                        activityLifeCallbacks.onAppBackground(activity);
                    }
                });
            }
        }, CHECK_DELAY);
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        forEachCallbacks(new ActivityLifeRunnable() {
            @Override
            public void onActivityLifeRunnable(ActivityLifeCallbacks activityLifeCallbacks) throws Throwable {
                activityLifeCallbacks.onResume(activity);
            }
        });
        paused = false;
        // Read before foreground is set, so onAppForeground fires once per transition: the first
        // resume fires it, while later resumes inside the app do not.
        boolean wasBackground = !foreground;
        foreground = true;
        if (wasBackground) {
            forEachCallbacks(new ActivityLifeRunnable() {
                @Override
                public void onActivityLifeRunnable(ActivityLifeCallbacks activityLifeCallbacks) throws Throwable {
                    activityLifeCallbacks.onAppForeground(activity);
                }
            });
        }
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
        forEachCallbacks(new ActivityLifeRunnable() {
            @Override
            public void onActivityLifeRunnable(ActivityLifeCallbacks activityLifeCallbacks) throws Throwable {
                activityLifeCallbacks.onSaveInstanceState(activity, outState);
            }
        });
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        forEachCallbacks(new ActivityLifeRunnable() {
            @Override
            public void onActivityLifeRunnable(ActivityLifeCallbacks activityLifeCallbacks) throws Throwable {
                activityLifeCallbacks.onStart(activity);
            }
        });
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        forEachCallbacks(new ActivityLifeRunnable() {
            @Override
            public void onActivityLifeRunnable(ActivityLifeCallbacks activityLifeCallbacks) throws Throwable {
                activityLifeCallbacks.onStop(activity);
            }
        });
    }

    /**
     * The same runnable instance is retargeted for each listener in turn; because run catches its
     * own throwables, this outer catch only sees failures from the loop itself.
     */
    private void forEachCallbacks(ActivityLifeRunnable runnable) {
        try {
            for (ActivityLifeCallbacks activityLifeCallbacks : activityLifeCallbacksList) {
                runnable.setActivityLifeCallbacks(activityLifeCallbacks).run();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

}
