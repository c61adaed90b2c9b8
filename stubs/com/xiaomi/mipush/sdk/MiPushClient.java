/*
 * Stand-in for MiPush's MiPushClient (not served): registerPush makes this app's regId on this
 * phone (from the app id and ANDROID_ID) and hands the "register" command's result to the app's
 * receiver (action com.xiaomi.mipush.RECEIVE_MESSAGE), as MiPush does.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import java.util.Collections;
import java.util.UUID;

public class MiPushClient {
    public static final String COMMAND_REGISTER = "register";

    public static void registerPush(Context context, String appId, String appKey) {
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        MiPushCommandMessage result = new MiPushCommandMessage();
        result.command = COMMAND_REGISTER;
        result.resultCode = 0;
        result.commandArguments = Collections.singletonList(UUID.nameUUIDFromBytes((appId + appKey + device).getBytes()).toString());
        context.sendBroadcast(new Intent(PushMessageReceiver.ACTION).setPackage(context.getPackageName()).putExtra(PushMessageReceiver.KEY_COMMAND, result));
    }
}
