/*
 * Tracks the application's live activities through lifecycle events. init registers two listeners
 * on the shared lifecycle dispatcher. The first forwards create, destroy and resume to
 * ZRouterManager, so it can track activities and the top one. The second keeps its own
 * creation-ordered list. When a newly created activity is a root according to RootRouterImpl, that
 * listener finishes every earlier activity in the list. Listeners run in the order they were
 * added, so ZRouterManager sees each creation before the local list does.
 */
package com.brivitro.router.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivitro.router.ZRouterManager;
import com.brivitro.router.app.life.ActivityLifeCallbacks;
import com.brivitro.router.app.life.AppActivityLifeCycleListener;
import com.brivitro.router.protocol.RootRouterImpl;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppActivityManager {

    /**
     * Created on the first getInstance call; only the check inside the class lock creates it, so
     * concurrent first calls still build one instance.
     */
    private static AppActivityManager mInstance;
    /**
     * Live activities in creation order, so the newest is always last; entries leave only when
     * their onDestroy arrives.
     */
    private final List<Activity> mActivity = new CopyOnWriteArrayList<>();

    private AppActivityManager() {
    }

    public static AppActivityManager getInstance() {
        if (mInstance == null) {
            synchronized (AppActivityManager.class) {
                if (mInstance == null) {
                    mInstance = new AppActivityManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Each call registers the dispatcher with the application again and adds both listeners again,
     * so events would be delivered twice after a second call.
     */
    public void init(Application application) {
        AppActivityLifeCycleListener.getInstance().init(application);
        AppActivityLifeCycleListener.getInstance().addListener(new ActivityLifeCallbacks() {

            @Override
            public void onCreate(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                ZRouterManager.getInstance().addActivity(activity);
            }

            @Override
            public void onDestroy(@NonNull Activity activity) {
                ZRouterManager.getInstance().removeActivity(activity);
            }

            @Override
            public void onResume(@NonNull Activity activity) {
                ZRouterManager.getInstance().setTopActivity(activity);
            }
        });

        AppActivityLifeCycleListener.getInstance().addListener(new ActivityLifeCallbacks() {
            @Override
            public void onCreate(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                // Added before the root check so the new activity is the last element, which is
                // the one singleTask keeps.
                mActivity.add(activity);
                if (RootRouterImpl.isRoot(activity)) {
                    singleTask();
                }
            }

            @Override
            public void onDestroy(@NonNull Activity activity) {
                mActivity.remove(activity);
            }
        });

    }

    /**
     * Finishes every tracked activity except the last one added; with [A, B, C] it finishes A and
     * B and keeps C. A throwable from finish is printed and the loop continues, and finished
     * entries stay listed until their onDestroy removes them.
     */
    public void singleTask() {
        for (Activity activity : mActivity.subList(0, mActivity.size() - 1)) {
            try {
                activity.finish();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

}
