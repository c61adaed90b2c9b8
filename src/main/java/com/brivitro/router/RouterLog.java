package com.brivitro.router;

import android.util.Log;

/**
 * The router's log.
 */
public class RouterLog {
    private static final String TAG = "ZRouter";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
