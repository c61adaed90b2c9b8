package com.dortanex.core;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Tells whether the app is in the background (none of its activities started) and reports it to
 * its listener every 3 s once checking has started, and at once when the app comes back.
 */
public class AppStateHelper implements Application.ActivityLifecycleCallbacks {
    private static final int CHECK_INTERVAL = 3 * 1000;
    private static AppStateHelper mInstance;

    public interface AppStateListener {
        void notifyAppState(boolean isBackground, boolean isRequest);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AppStateListener mListener;
    private boolean mChecking = false;
    private int mStarted = 0;

    private final Runnable mCheck = new Runnable() {
        @Override
        public void run() {
            notifyState(false);
            mHandler.postDelayed(this, CHECK_INTERVAL);
        }
    };

    public static synchronized AppStateHelper getInstance() {
        if (mInstance == null) {
            mInstance = new AppStateHelper();
        }
        return mInstance;
    }

    public void setStateListener(AppStateListener listener) {
        mListener = listener;
    }

    public void startCheck(Context context) {
        if (mChecking) {
            return;
        }
        mChecking = true;
        // checking starts after the app's activities started: begin from the process's own state
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        mStarted = info.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND ? 1 : 0;
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(this);
        mHandler.postDelayed(mCheck, CHECK_INTERVAL);
    }

    public boolean isAppBackground() {
        return mChecking && mStarted <= 0;
    }

    private void notifyState(boolean isRequest) {
        if (mListener != null) {
            mListener.notifyAppState(isAppBackground(), isRequest);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        mStarted++;
        if (mStarted == 1) {
            notifyState(true);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        mStarted = Math.max(0, mStarted - 1);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
