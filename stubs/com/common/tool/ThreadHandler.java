/*
 * Stand-in for the call SDK vendor's thread helper (com.common.tool, not served): a Handler on a
 * thread of its own.
 */
package com.common.tool;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class ThreadHandler extends Handler {
    private ThreadHandler(Looper looper) {
        super(looper);
    }

    public static ThreadHandler createHandler(String name) {
        HandlerThread thread = new HandlerThread(name);
        thread.start();
        return new ThreadHandler(thread.getLooper());
    }
}
