/* Stand-in for Stetho's LogUtil (not served): its debug log goes to android.util.Log. */
package com.facebook.stetho.common;

import android.util.Log;

public class LogUtil {
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
