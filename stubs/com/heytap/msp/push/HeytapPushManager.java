/*
 * Stand-in for OPPO's HeytapPushManager (not served): supported on OPPO and OnePlus phones;
 * register makes this app's register id on this phone (from the app key and ANDROID_ID) and
 * reports it with code 0; requestNotificationPermission asks nothing here.
 */
package com.heytap.msp.push;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.heytap.msp.push.callback.ICallBackResultService;

import java.util.UUID;

public class HeytapPushManager {
    public static void init(Context context, boolean debug) {
    }

    public static boolean isSupportPush(Context context) {
        String maker = Build.MANUFACTURER;
        return "oppo".equalsIgnoreCase(maker) || "oneplus".equalsIgnoreCase(maker);
    }

    public static void register(Context context, String appKey, String appSecret, ICallBackResultService callback) {
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        callback.onRegister(0, "OPPO_" + UUID.nameUUIDFromBytes((appKey + device).getBytes()));
    }

    public static void requestNotificationPermission() {
    }
}
