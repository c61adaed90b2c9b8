/*
 * Stand-in for the call SDK vendor's log helper (com.common.log, shipped with the SDK, not served):
 * writes to Android's log.
 */
package com.common.log;

import android.util.Log;

public final class CRLog {
    private CRLog() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, Throwable tr) {
        Log.e(tag, "", tr);
    }
}
