package com.umeng.commonsdk;

import android.content.Context;

/**
 * Stand-in for Umeng's analytics SDK entry (com.umeng.umsdk:common, not served by Maven Central).
 * Umeng is a statistics service that is not rebuilt: preInit only keeps the key and channel that
 * the app hands in, and nothing is sent anywhere.
 */
public class UMConfigure {
    private static String appKey;
    private static String channel;
    private static boolean logEnabled;

    public static void preInit(Context context, String key, String channelName) {
        appKey = key;
        channel = channelName;
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }
}
