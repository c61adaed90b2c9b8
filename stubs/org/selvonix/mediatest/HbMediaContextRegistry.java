/*
 * Stand-in for the media engine's context registry (part of the native media engine, not served):
 * hands the app's context to the engine, which checks the microphone permission through it.
 */
package org.selvonix.mediatest;

import android.content.Context;

public class HbMediaContextRegistry {
    static Context context;

    public void register(Context ctx) {
        context = ctx.getApplicationContext();
    }
}
