/*
 * Stand-in for vivo push's PushClient (not served): turnOnPush makes this app's regId on this phone
 * (from the package and ANDROID_ID), hands it to the app's OpenClientPushMessageReceiver (action
 * com.vivo.pushclient.action.RECEIVE, onReceiveRegId) and reports state 0. Supported on vivo phones.
 */
package com.vivo.push;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import java.util.UUID;

public class PushClient {
    private final Context context;
    private String regId;

    private PushClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public static PushClient getInstance(Context context) {
        return new PushClient(context);
    }

    public boolean isSupport() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public void initialize() {
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        regId = UUID.nameUUIDFromBytes((context.getPackageName() + device).getBytes()).toString();
    }

    public void turnOnPush(IPushActionListener listener) {
        context.sendBroadcast(new Intent(OpenClientPushMessageReceiver.ACTION).setPackage(context.getPackageName()).putExtra("regId", regId));
        listener.onStateChanged(0);
    }

    public String getRegId() {
        return regId;
    }
}
