package com.brivitro.framework.network.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * 回调执行器：回调在主线程执行
 */
public class Platform {
    private static final Platform PLATFORM = new Platform();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Executor executor = new Executor() {
        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    };

    public static Platform get() {
        return PLATFORM;
    }

    public Executor defaultCallbackExecutor() {
        return executor;
    }

    public void execute(Runnable runnable) {
        defaultCallbackExecutor().execute(runnable);
    }
}
