/*
 * Forwards activity lifecycle events of the whole application to one listener and keeps
 * ActivityStack in step as activities are destroyed. After register attaches a tracker to the
 * application, both creation and resumption notify the listener, so one activity is usually
 * reported at least twice.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Application的activity管理，用户获取或监听
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * May be null; every notifying callback checks it first, so a null listener simply turns
     * reporting off.
     */
    public ActivityListener callback;

    public ActivityTracker(ActivityListener callback) {
        this.callback = callback;
    }

    /**
     * Any context of the app works because it is cast to Application through
     * getApplicationContext; each call adds another tracker, so repeated calls make events arrive
     * once per registration.
     */
    public static void register(Context context, ActivityListener callback) {
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new ActivityTracker(callback));
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
        if (this.callback != null) {
            this.callback.onActivity(activity);
        }
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // Pops only when the destroyed activity is the top one; otherwise the stack is left
        // unchanged here.
        if (ActivityStack.currentActivity() == activity) {
            ActivityStack.popActivity();
        }
    }

    @Override
    public void onActivityPreDestroyed(@NonNull Activity activity) {
        // The platform delivers this callback only on Android 10 and later, so on older releases
        // only onActivityDestroyed touches the stack.
        ActivityStack.removeActivity(activity);
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        // activity 未销毁且未结束时才回调
        if (!activity.isDestroyed() && !activity.isFinishing()) {
            if (this.callback != null) {
                this.callback.onActivity(activity);
            }
        }
    }

    public interface ActivityListener {
        void onActivity(Activity activity);
    }

}
